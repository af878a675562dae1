/*
 * ChefsServer: a stand-in for the Chefs web service (ChefsWebservices-0.0.1-SNAPSHOT/json/v1), the server that the
 * Retrofit interfaces in com.ixvomex.android.WS.Interfaces talk to, and for its picture store (RestAPIConstants'
 * S3 bucket). That server is not part of this repository; this one is written from the app's calls, for tests and for
 * runs of the app. It is not the real service: it keeps everything in memory and computes every answer from what it
 * holds, starting from its data file chefs-data.json (beside this file, read from the classpath).
 *
 * It listens on 127.0.0.1 (port 0: a free one) and serves the API under getApiUrl() (repeated slashes in a path count
 * as one) and the pictures under getPictureStoreUrl() (professionals/, posts/, venues/). Every API call but
 * userLogin/doLogin, userLogin/doWechatLogin and userLogin/baseUrls needs a token from a log in in the header SM_USER,
 * else it answers 403. It speaks a minimal HTTP/1.1 of its own (one request a connection): the JDK's
 * com.sun.net.httpserver writes the header "token" as "Token", and LoginFragment looks for "token" exactly.
 *
 * What chefs-data.json holds:
 * - accounts (user name / password, uuid): marie / marie123 (a0000000-0000-4000-8000-000000000001) and
 *   jules / jules123 (...0002), professional chefs; kenji / kenji123 (...0003), a professional with no post;
 *   anna / anna123 (...0004), a plain user. A WeChat log in with a new code adds a plain account.
 * - venues: Le Jardin (b0000000-0000-4000-8000-000000000001), Maison Lumière (...0002), Jade Garden (...0003),
 *   The Fat Olive (...0004, no picture); featured: Le Jardin and Maison Lumière; featured professionals: marie, jules.
 * - the 8 positions; 16 posts (c0000000-0000-4000-8000-0000000000NN, 01 the oldest, 2016-02-01, to 16 the newest,
 *   2016-03-02): marie 12 (8 MOMENT, 4 RECOMMENDATION), jules 4 (3 MOMENT, 1 RECOMMENDATION); at Le Jardin 11,
 *   Maison Lumière 3, Jade Garden 2. So allPosts has pages of 10 and 6.
 * - anna follows marie and jules, jules follows marie; likes: anna on posts 16, 15, 14, jules on 16 (nbLikes: marie 3,
 *   jules 1); comments on post 16 by anna, jules and marie. Notifications follow from these likes and comments.
 * The pictures that the data file names are drawn at start (plain coloured JPEGs).
 */
package com.ixvomex.stubserver;

import com.ellerel.dto.BaseUrlDto;
import com.ellerel.dto.BusinessEntityDto;
import com.ellerel.dto.CommentDto;
import com.ellerel.dto.NotificationDto;
import com.ellerel.dto.PositionDto;
import com.ellerel.dto.PostDto;
import com.ellerel.dto.ProfessionalBusinessEntityDto;
import com.ellerel.dto.ProfessionalDto;
import com.ellerel.dto.StoredPictureDto;
import com.ellerel.dto.unmapped.BusinessEntitySimplifiedDto;
import com.ellerel.dto.unmapped.UserSimplifiedDto;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import static java.nio.charset.StandardCharsets.ISO_8859_1;
import static java.nio.charset.StandardCharsets.UTF_8;

public class ChefsServer {

	public static final String API_PATH = "/ChefsWebservices-0.0.1-SNAPSHOT/json/v1";
	public static final String MEDIA_PATH = "/media/";
	private static final int PAGE = 10;

	/** Like Retrofit's GsonConverter: a plain Gson, so that dates go both ways in its format. */
	private final Gson gson = new Gson();
	private final int requestedPort;
	private ServerSocket serverSocket;
	private ExecutorService workers;

	private final Map<String, Account> accounts = new LinkedHashMap<>(); // by uuid
	private final Map<String, String> tokens = new HashMap<>(); // token -> account uuid
	private final Map<String, BusinessEntityDto> venues = new LinkedHashMap<>();
	private final Map<String, BusinessEntityDto> proposedVenues = new LinkedHashMap<>();
	private final List<PositionDto> positions = new ArrayList<>();
	private final List<String> featuredProfessionals = new ArrayList<>();
	private final List<String> featuredVenues = new ArrayList<>();
	private final List<PostDto> posts = new ArrayList<>(); // newest first; professional holds only the author's uuid
	private final Map<String, Set<String>> likes = new HashMap<>(); // post uuid -> user uuids
	private final List<Comment> comments = new ArrayList<>();
	private final List<Notification> notifications = new ArrayList<>();
	private final Map<String, Set<String>> follows = new HashMap<>(); // user uuid -> professional uuids
	private final Map<String, byte[]> pictures = new HashMap<>(); // "posts/name.jpg" -> bytes
	private final List<String> targets = new ArrayList<>(); // the request targets (path and query), as an access log keeps them

	/** An account: its log in and its profile (a ProfessionalDto, for plain users too). */
	private static class Account {
		String uuid, username, password, wechatCode;
		boolean professional;
		ProfessionalDto profile;
	}

	private static class Comment {
		String postUuid, userUuid, comment;
		Date date;
	}

	private static class Notification {
		String userUuid, otherUserUuid, postUuid, type;
		long time;
	}

	/** chefs-data.json as read. */
	private static class Data {
		List<Account> accounts;
		List<BusinessEntityDto> venues;
		List<PositionDto> positions;
		List<String> featuredProfessionals, featuredVenues;
		List<PostDto> posts;
		List<List<String>> follows, likes; // [user uuid, professional uuid], [user uuid, post uuid]
		List<Comment> comments;
	}

	private static class Request {
		String method, path;
		final Map<String, String> query = new HashMap<>(); // and the fields of a form body
		final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
		byte[] body;

		String need(String name) {
			String value = query.get(name);
			if (value == null || value.isEmpty()) throw new BadRequest();
			return value;
		}

		long number(String name, long otherwise) {
			try {
				return query.containsKey(name) ? Long.parseLong(query.get(name)) : otherwise;
			} catch (NumberFormatException e) {
				throw new BadRequest();
			}
		}
	}

	private static class Answer {
		final int status;
		final String type;
		final byte[] body;
		final Map<String, String> headers = new LinkedHashMap<>();

		Answer(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	private static class BadRequest extends RuntimeException {
	}

	private static class NotFound extends RuntimeException {
	}

	public ChefsServer(int port) {
		this.requestedPort = port;
		Gson reader = new GsonBuilder().registerTypeAdapter(Date.class,
				(JsonDeserializer<Date>) (json, type, context) -> Date.from(Instant.parse(json.getAsString()))).create();
		InputStream in = ChefsServer.class.getResourceAsStream("chefs-data.json");
		if (in == null) throw new IllegalStateException("chefs-data.json is not on the classpath beside ChefsServer");
		Data data;
		try (Reader text = new InputStreamReader(in, UTF_8)) {
			data = reader.fromJson(text, Data.class);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		for (Account account : data.accounts) {
			account.profile.setUuid(account.uuid);
			accounts.put(account.uuid, account);
		}
		for (BusinessEntityDto venue : data.venues) venues.put(venue.getUuid(), venue);
		positions.addAll(data.positions);
		featuredProfessionals.addAll(data.featuredProfessionals);
		featuredVenues.addAll(data.featuredVenues);
		for (PostDto post : data.posts) {
			post.setTimeMillisecond(post.getDate().getTime());
			insertPost(post);
		}
		for (List<String> follow : data.follows) followed(follow.get(0)).add(follow.get(1));
		for (List<String> like : data.likes) {
			PostDto post = post(like.get(1));
			like(like.get(0), post, post.getTimeMillisecond() + 30 * 60 * 1000L);
		}
		for (Comment comment : data.comments) addComment(comment);
		drawSeedPictures();
	}

	// ---------------------------------------------------------------- life and read access for tests

	/** Binds 127.0.0.1 on the port given to the constructor and serves; answers the port. */
	public synchronized int start() {
		try {
			serverSocket = new ServerSocket();
			serverSocket.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), requestedPort));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		workers = Executors.newCachedThreadPool(task -> {
			Thread thread = new Thread(task, "chefs-server");
			thread.setDaemon(true);
			return thread;
		});
		final ServerSocket listening = serverSocket;
		Thread acceptor = new Thread(() -> {
			while (!listening.isClosed()) {
				try {
					final Socket client = listening.accept();
					workers.execute(() -> serve(client));
				} catch (IOException | RejectedExecutionException e) {
					// stopped
				}
			}
		}, "chefs-server-accept");
		acceptor.setDaemon(true);
		acceptor.start();
		return getPort();
	}

	public synchronized void stop() {
		try {
			if (serverSocket != null) serverSocket.close();
		} catch (IOException e) {
			// closing anyway
		}
		if (workers != null) workers.shutdownNow();
	}

	public synchronized int getPort() {
		return serverSocket.getLocalPort();
	}

	/** The API address, as RestAPIConstants.API_BASE_URL: http://127.0.0.1:PORT/ChefsWebservices-0.0.1-SNAPSHOT/json/v1 */
	public String getApiUrl() {
		return "http://127.0.0.1:" + getPort() + API_PATH;
	}

	/** The picture store, as RestAPIConstants.S3_BASE_URL: http://127.0.0.1:PORT/media/ */
	public String getPictureStoreUrl() {
		return "http://127.0.0.1:" + getPort() + MEDIA_PATH;
	}

	/** Logs in as doLogin does: a new token, or null for a wrong user name or password. */
	public synchronized String login(String username, String password) {
		for (Account account : accounts.values()) {
			if (account.username.equals(username) && account.password != null && account.password.equals(password)) {
				String token = UUID.randomUUID().toString();
				tokens.put(token, account.uuid);
				return token;
			}
		}
		return null;
	}

	public synchronized boolean checkPassword(String username, String password) {
		for (Account account : accounts.values()) {
			if (account.username.equals(username)) return password != null && password.equals(account.password);
		}
		return false;
	}

	public synchronized String uuidOf(String username) {
		for (Account account : accounts.values()) if (account.username.equals(username)) return account.uuid;
		return null;
	}

	/** The profile as last stored (the data file's, or the last PUT /professional/). */
	public synchronized ProfessionalDto getProfile(String uuid) {
		Account account = accounts.get(uuid);
		return account == null ? null : account.profile;
	}

	/** All posts, newest first, as allPosts gives them (isLikedByUser for nobody). */
	public synchronized List<PostDto> getPosts() {
		List<PostDto> all = new ArrayList<>();
		for (PostDto post : posts) all.add(postOut(post, null));
		return all;
	}

	/** A post's comments, oldest first, as the app shows them (the comments call gives them newest first). */
	public synchronized List<CommentDto> getComments(String postUuid) {
		return commentsOf(postUuid, Long.MAX_VALUE);
	}

	/** The uuids of the users who like a post. */
	public synchronized Set<String> getLikers(String postUuid) {
		return new LinkedHashSet<>(likers(postUuid));
	}

	/** The uuids of the professionals a user follows. */
	public synchronized Set<String> getFollowed(String userUuid) {
		return new LinkedHashSet<>(followed(userUuid));
	}

	/** A user's notifications, newest first. */
	public synchronized List<NotificationDto> getNotifications(String userUuid) {
		return notificationsOf(userUuid, Integer.MAX_VALUE);
	}

	/** The venues proposed through temporaryBusinessEntity, in order. */
	public synchronized List<BusinessEntityDto> getProposedVenues() {
		return new ArrayList<>(proposedVenues.values());
	}

	/** The targets (path and query) of the requests received so far, in order. */
	public synchronized List<String> getRequestTargets() {
		return new ArrayList<>(targets);
	}

	/** A picture of the store by its path, e.g. "posts/post_x_0.jpg", or null. */
	public synchronized byte[] getPicture(String path) {
		return pictures.get(path);
	}

	/** Runs it alone: java com.ixvomex.stubserver.ChefsServer [port]. */
	// ---------------------------------------------------------------- the calls

	private synchronized Answer handle(Request r) {
		if (r.path.startsWith(MEDIA_PATH)) {
			byte[] picture = r.method.equals("GET") ? pictures.get(r.path.substring(MEDIA_PATH.length())) : null;
			return picture == null ? status(404) : new Answer(200, "image/jpeg", picture);
		}
		if (!r.path.startsWith(API_PATH + "/")) return status(404);
		String path = r.path.substring(API_PATH.length());
		String call = r.method + " " + path;
		switch (call) {
			case "GET /userLogin/baseUrls":
				return json(new BaseUrlDto(getApiUrl(), getPictureStoreUrl()));
			case "POST /userLogin/doLogin":
				return tokenAnswer(login(r.query.get("username"), r.query.get("userPassword")));
			case "GET /userLogin/doWechatLogin":
				return tokenAnswer(wechatLogin(r.query.get("code")));
			default:
		}
		String token = r.headers.get("SM_USER");
		Account me = token == null ? null : accounts.get(tokens.get(token));
		if (me == null) return status(403);
		switch (call) {
			case "GET /userLogin/me":
				return json(simple(me));
			case "POST /userLogin/changePassword":
				me.password = r.need("newPassword");
				return status(200);

			case "PUT /professional": {
				ProfessionalDto profile = parse(r, ProfessionalDto.class);
				profile.setUuid(me.uuid);
				me.profile = profile;
				return status(200);
			}
			case "GET /professional/featuredProfessionals": {
				List<UserSimplifiedDto> featured = new ArrayList<>();
				for (String uuid : featuredProfessionals) featured.add(simple(accounts.get(uuid)));
				return json(page(featured, r.number("paginationStart", 0)));
			}
			case "GET /professional/positions":
				return json(positions);
			case "POST /professional/follow":
				followed(me.uuid).add(known(r.need("professionalUuid")).uuid);
				return status(200);
			case "POST /professional/unfollow":
				followed(me.uuid).remove(known(r.need("professionalUuid")).uuid);
				return status(200);
			case "GET /professional/nbFollowers": {
				String uuid = known(r.need("professionalUuid")).uuid;
				int followers = 0;
				for (Set<String> followedByOne : follows.values()) if (followedByOne.contains(uuid)) followers++;
				return json(followers);
			}
			case "GET /professional/nbLikes": {
				String uuid = known(r.need("professionalUuid")).uuid;
				int total = 0;
				for (PostDto post : posts) if (author(post).equals(uuid)) total += likers(post.getUuid()).size();
				return json(total);
			}

			case "PUT /businessEntity/temporaryBusinessEntity": {
				BusinessEntityDto venue = parse(r, BusinessEntityDto.class);
				if (venue.getName() == null || venue.getName().trim().isEmpty()) return status(400);
				if (venue.getUuid() == null || venue.getUuid().isEmpty()) venue.setUuid(UUID.randomUUID().toString());
				proposedVenues.put(venue.getUuid(), venue);
				return status(201);
			}
			case "GET /businessEntity/businessEntitiesByName": {
				String keyword = r.query.containsKey("name") ? r.query.get("name").toLowerCase(Locale.ROOT) : "";
				List<BusinessEntitySimplifiedDto> found = new ArrayList<>();
				for (BusinessEntityDto venue : venues.values()) {
					if (venue.getName().toLowerCase(Locale.ROOT).contains(keyword)) found.add(venueSimple(venue));
				}
				return json(found);
			}
			case "GET /businessEntity/featuredBusinessEntities": {
				List<JsonObject> featured = new ArrayList<>();
				for (String uuid : featuredVenues) featured.add(venueOut(venues.get(uuid)));
				return json(page(featured, r.number("paginationStart", 0)));
			}

			case "PUT /post":
				return putPost(r, me);
			case "GET /post/allPosts":
				return json(postPage(post -> true, r, r.number("paginationStart", 0), me));
			case "GET /post/postsByProfessional": {
				String uuid = r.need("professionalUuid");
				return json(postPage(post -> author(post).equals(uuid), r, 0, me));
			}
			case "GET /post/momentsByProfessional": {
				String uuid = r.need("professionalUuid");
				return json(postPage(post -> author(post).equals(uuid) && "MOMENT".equals(post.getPostType()), r, 0, me));
			}
			case "GET /post/recommendationsByProfessional": {
				String uuid = r.need("professionalUuid");
				return json(postPage(post -> author(post).equals(uuid) && "RECOMMENDATION".equals(post.getPostType()), r, 0, me));
			}
			case "GET /post/postsByBusinessEntity": {
				String uuid = r.need("businessEntityUuid");
				return json(postPage(post -> post.getBusinessEntity() != null && uuid.equals(post.getBusinessEntity().getUuid()), r, 0, me));
			}
			case "GET /post/postsByUser": {
				Set<String> followed = followed(r.query.containsKey("userUuid") ? r.query.get("userUuid") : me.uuid);
				long before = r.number("lastPostDateMilli", Long.MAX_VALUE);
				return json(postPage(post -> followed.contains(author(post)) && post.getTimeMillisecond() < before, r, 0, me));
			}
			case "PUT /post/like":
				like(me.uuid, existingPost(r), System.currentTimeMillis());
				return status(200);
			case "DELETE /post/like":
				unlike(me.uuid, existingPost(r));
				return status(200);
			case "PUT /post/comment": {
				Comment comment = new Comment();
				comment.postUuid = existingPost(r).getUuid();
				comment.comment = r.need("comment");
				if (comment.comment.trim().isEmpty()) return status(400);
				comment.userUuid = me.uuid;
				comment.date = new Date();
				addComment(comment);
				return status(201);
			}
			case "GET /post/comments": { // newest first: CommentsListingAdapter turns them back to oldest first
				List<CommentDto> newestFirst = commentsOf(existingPost(r).getUuid(), r.number("dateTime", Long.MAX_VALUE));
				Collections.reverse(newestFirst);
				return json(newestFirst);
			}
			case "GET /post/notifications":
				return json(notificationsOf(me.uuid, r.number("nb", 20)));

			case "POST /picture/upload":
				return upload(r);
			default:
		}
		if (r.method.equals("GET") && path.startsWith("/professional/")) {
			return json(professionalOut(known(path.substring("/professional/".length())), me.uuid));
		}
		if (r.method.equals("GET") && path.startsWith("/businessEntity/")) {
			BusinessEntityDto venue = venue(path.substring("/businessEntity/".length()));
			return venue == null ? status(404) : json(venueOut(venue));
		}
		return status(404);
	}

	private Answer tokenAnswer(String token) {
		if (token == null) return status(403);
		Answer answer = status(200);
		answer.headers.put("token", token);
		return answer;
	}

	/** A code stands for one WeChat user: the first time, that user gets a plain account. */
	private String wechatLogin(String code) {
		if (code == null || code.isEmpty()) return null;
		Account found = null;
		for (Account account : accounts.values()) if (code.equals(account.wechatCode)) found = account;
		if (found == null) {
			found = new Account();
			found.uuid = UUID.randomUUID().toString();
			found.username = "wechat_" + code;
			found.wechatCode = code;
			found.profile = new ProfessionalDto();
			found.profile.setUuid(found.uuid);
			found.profile.setFirstname("WeChat");
			found.profile.setLastname("User");
			accounts.put(found.uuid, found);
		}
		String token = UUID.randomUUID().toString();
		tokens.put(token, found.uuid);
		return token;
	}

	/** PUT /post/: the caller's post, dated now; the caller's own post of the same uuid is replaced. */
	private Answer putPost(Request r, Account me) {
		PostDto post = parse(r, PostDto.class);
		PostDto old = post.getUuid() == null ? null : post(post.getUuid());
		if (post.getUuid() == null || post.getUuid().isEmpty() || (old != null && !author(old).equals(me.uuid))) {
			post.setUuid(UUID.randomUUID().toString());
		} else if (old != null) {
			posts.remove(old);
		}
		UserSimplifiedDto author = new UserSimplifiedDto();
		author.setUuid(me.uuid);
		post.setProfessional(author);
		post.setDate(new Date());
		post.setTimeMillisecond(post.getDate().getTime());
		if (post.getPostType() == null) post.setPostType("MOMENT");
		if (post.getPicturesNames() == null) post.setPicturesNames(new ArrayList<>());
		insertPost(post);
		return status(201);
	}

	/** POST /picture/upload: Retrofit's multipart, two parts named "file": the picture, then its name (text/plain). */
	private Answer upload(Request r) {
		String type = r.query.get("pictureType");
		String folder = "professional".equals(type) ? "professionals/" : "post".equals(type) ? "posts/" : null;
		if (folder == null) return status(400);
		String name = null, fileName = null;
		byte[] picture = null;
		for (byte[][] part : multipart(r)) {
			String head = new String(part[0], ISO_8859_1).toLowerCase(Locale.ROOT);
			if (head.contains("content-type: text/") || !head.contains("content-type:")) {
				name = new String(part[1], UTF_8).trim();
			} else {
				picture = part[1];
				Matcher quoted = Pattern.compile("filename=\"([^\"]*)\"").matcher(new String(part[0], UTF_8));
				if (quoted.find()) fileName = quoted.group(1);
			}
		}
		if (name == null) name = fileName;
		if (name != null) name = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		if (picture == null || picture.length == 0 || name == null || name.isEmpty() || name.startsWith(".")) return status(400);
		pictures.put(folder + name, picture);
		return status(200);
	}

	// ---------------------------------------------------------------- state

	private Set<String> followed(String userUuid) {
		Set<String> followed = follows.get(userUuid);
		if (followed == null) follows.put(userUuid, followed = new LinkedHashSet<>());
		return followed;
	}

	private Set<String> likers(String postUuid) {
		Set<String> likers = likes.get(postUuid);
		if (likers == null) likes.put(postUuid, likers = new LinkedHashSet<>());
		return likers;
	}

	private void insertPost(PostDto post) {
		int at = 0;
		while (at < posts.size() && posts.get(at).getTimeMillisecond() > post.getTimeMillisecond()) at++;
		posts.add(at, post);
	}

	private PostDto post(String uuid) {
		for (PostDto post : posts) if (post.getUuid().equals(uuid)) return post;
		return null;
	}

	private PostDto existingPost(Request r) {
		PostDto post = post(r.need("postUuid"));
		if (post == null) throw new NotFound();
		return post;
	}

	private static String author(PostDto post) {
		return post.getProfessional().getUuid();
	}

	private Account known(String uuid) {
		Account account = accounts.get(uuid);
		if (account == null) throw new NotFound();
		return account;
	}

	private BusinessEntityDto venue(String uuid) {
		return venues.containsKey(uuid) ? venues.get(uuid) : proposedVenues.get(uuid);
	}

	/** A like, once per user; it tells the post's author, unless the author likes it. */
	private void like(String userUuid, PostDto post, long time) {
		if (likers(post.getUuid()).add(userUuid)) notify(author(post), userUuid, post.getUuid(), "LIKE", time);
	}

	private void unlike(String userUuid, PostDto post) {
		if (likers(post.getUuid()).remove(userUuid)) {
			notifications.removeIf(n -> n.type.equals("LIKE") && n.postUuid.equals(post.getUuid()) && n.otherUserUuid.equals(userUuid));
		}
	}

	private void addComment(Comment comment) {
		comments.add(comment);
		notify(author(post(comment.postUuid)), comment.userUuid, comment.postUuid, "COMMENT", comment.date.getTime());
	}

	private void notify(String userUuid, String otherUserUuid, String postUuid, String type, long time) {
		if (userUuid.equals(otherUserUuid)) return;
		Notification notification = new Notification();
		notification.userUuid = userUuid;
		notification.otherUserUuid = otherUserUuid;
		notification.postUuid = postUuid;
		notification.type = type;
		notification.time = time;
		notifications.add(notification);
	}

	// ---------------------------------------------------------------- answers computed from the state

	/** The posts that match, newest first, 10 at most: after lastPostUuid when given, skipping `skip` of them. */
	private List<PostDto> postPage(Predicate<PostDto> matches, Request r, long skip, Account me) {
		int from = 0;
		String lastPostUuid = r.query.get("lastPostUuid");
		if (lastPostUuid != null && !lastPostUuid.isEmpty()) {
			PostDto last = post(lastPostUuid);
			from = last == null ? posts.size() : posts.indexOf(last) + 1;
		}
		List<PostDto> page = new ArrayList<>();
		for (int i = from; i < posts.size() && page.size() < PAGE; i++) {
			if (matches.test(posts.get(i)) && skip-- <= 0) page.add(postOut(posts.get(i), me.uuid));
		}
		return page;
	}

	private static <T> List<T> page(List<T> all, long start) {
		int from = (int) Math.min(Math.max(0, start), all.size());
		return new ArrayList<>(all.subList(from, Math.min(from + PAGE, all.size())));
	}

	private PostDto postOut(PostDto post, String callerUuid) {
		PostDto out = new PostDto();
		out.setUuid(post.getUuid());
		out.setDate(post.getDate());
		out.setTimeMillisecond(post.getTimeMillisecond());
		out.setComment(post.getComment());
		out.setPostType(post.getPostType());
		out.setPicturesNames(new ArrayList<>(post.getPicturesNames()));
		out.setProfessional(simple(accounts.get(author(post))));
		BusinessEntitySimplifiedDto sent = post.getBusinessEntity();
		BusinessEntityDto venue = sent == null ? null : venue(sent.getUuid());
		out.setBusinessEntity(venue != null ? venueSimple(venue) : sent);
		Set<String> likers = likers(post.getUuid());
		out.setNbLikes(likers.size());
		out.setLikedByUser(likers.contains(callerUuid));
		int nbComments = 0;
		for (Comment comment : comments) if (comment.postUuid.equals(post.getUuid())) nbComments++;
		out.setNbComments(nbComments);
		return out;
	}

	private UserSimplifiedDto simple(Account account) {
		ProfessionalDto profile = account.profile;
		ProfessionalBusinessEntityDto job = currentJob(profile);
		String venueUuid = job != null && job.getBusinessEntity() != null ? job.getBusinessEntity().getUuid() : null;
		return new UserSimplifiedDto(account.uuid, profile.getFirstname(), profile.getLastname(), profile.getProfilePicture(),
				profile.getBackGroundPicture(), headline(account), venueUuid, account.professional);
	}

	private static ProfessionalBusinessEntityDto currentJob(ProfessionalDto profile) {
		if (profile.getProfessional_BusinessEntityList() == null) return null;
		for (ProfessionalBusinessEntityDto job : profile.getProfessional_BusinessEntityList()) if (job.isCurrent()) return job;
		return null;
	}

	/** "Position at Venue" from the current experience, else the profile's own headline. */
	private String headline(Account account) {
		ProfessionalBusinessEntityDto job = currentJob(account.profile);
		if (job == null || job.getPosition() == null || job.getPosition().trim().isEmpty()) return account.profile.getProfileHeadline();
		String place = job.getCompanyName();
		if (job.getBusinessEntity() != null) {
			BusinessEntityDto venue = venue(job.getBusinessEntity().getUuid());
			place = venue != null ? venue.getName() : job.getBusinessEntity().getName();
		}
		return place == null || place.isEmpty() ? job.getPosition() : job.getPosition() + " at " + place;
	}

	private static String name(Account account) {
		String first = account.profile.getFirstname(), last = account.profile.getLastname();
		return ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
	}

	private static String pictureName(Account account) {
		StoredPictureDto picture = account.profile.getProfilePicture();
		return picture == null ? null : picture.getPictureFileName();
	}

	/** The stored profile with what is computed: nbPosts, isFollowedByUser, the headline, its venues as they are now. */
	private JsonObject professionalOut(Account account, String callerUuid) {
		JsonObject out = gson.toJsonTree(account.profile).getAsJsonObject();
		int nbPosts = 0;
		for (PostDto post : posts) if (author(post).equals(account.uuid)) nbPosts++;
		out.addProperty("nbPosts", nbPosts);
		out.addProperty("isFollowedByUser", followed(callerUuid).contains(account.uuid));
		String headline = headline(account);
		if (headline != null) out.addProperty("profileHeadline", headline);
		withLists(out, "specialityList", "professional_BusinessEntityList", "awards");
		for (JsonElement job : out.getAsJsonArray("professional_BusinessEntityList")) {
			JsonObject venueJson = job.getAsJsonObject().getAsJsonObject("businessEntity");
			if (venueJson == null) continue;
			BusinessEntityDto venue = venueJson.has("uuid") ? venue(venueJson.get("uuid").getAsString()) : null;
			job.getAsJsonObject().add("businessEntity", venue != null ? venueOut(venue) : withLists(venueJson, "pictures"));
		}
		return out;
	}

	private JsonObject venueOut(BusinessEntityDto venue) {
		return withLists(gson.toJsonTree(venue).getAsJsonObject(), "pictures");
	}

	private static JsonObject withLists(JsonObject object, String... names) {
		for (String name : names) if (!object.has(name) || !object.get(name).isJsonArray()) object.add(name, new JsonArray());
		return object;
	}

	private static BusinessEntitySimplifiedDto venueSimple(BusinessEntityDto venue) {
		BusinessEntitySimplifiedDto out = new BusinessEntitySimplifiedDto();
		out.setUuid(venue.getUuid());
		out.setName(venue.getName());
		out.setAddress(venue.getAddress());
		return out;
	}

	/** A post's comments up to a time, oldest first. */
	private List<CommentDto> commentsOf(String postUuid, long upTo) {
		List<Comment> chosen = new ArrayList<>();
		for (Comment comment : comments) if (comment.postUuid.equals(postUuid) && comment.date.getTime() <= upTo) chosen.add(comment);
		Collections.sort(chosen, Comparator.comparing((Comment comment) -> comment.date));
		List<CommentDto> out = new ArrayList<>();
		for (Comment comment : chosen) {
			Account author = accounts.get(comment.userUuid);
			CommentDto dto = new CommentDto();
			dto.setPostUuid(postUuid);
			dto.setComment(comment.comment);
			dto.setDate(comment.date);
			dto.setTimeMillisecond(comment.date.getTime());
			dto.setUserName(name(author));
			dto.setHeadline(headline(author));
			dto.setUserPicture(pictureName(author));
			if (author.professional) dto.setProfessionalUuid(author.uuid);
			else dto.setUserUuid(author.uuid);
			out.add(dto);
		}
		return out;
	}

	/** A user's notifications, newest first, `nb` at most; who did it as that account is now. */
	private List<NotificationDto> notificationsOf(String userUuid, long nb) {
		List<Notification> mine = new ArrayList<>();
		for (Notification notification : notifications) if (notification.userUuid.equals(userUuid)) mine.add(notification);
		Collections.sort(mine, (a, b) -> Long.compare(b.time, a.time));
		List<NotificationDto> out = new ArrayList<>();
		for (Notification notification : mine.subList(0, (int) Math.max(0, Math.min(nb, mine.size())))) {
			Account other = accounts.get(notification.otherUserUuid);
			NotificationDto dto = new NotificationDto();
			dto.setUserUuid(userUuid);
			dto.setDate(new Date(notification.time));
			dto.setTimeMillisecond(notification.time);
			dto.setOtherUserUuid(other.uuid);
			dto.setOtherName(name(other));
			dto.setOtherHeadline(headline(other));
			dto.setOtherUserPicture(pictureName(other));
			dto.setPostUuid(notification.postUuid);
			dto.setNotificationType(notification.type);
			dto.setRead(false);
			out.add(dto);
		}
		return out;
	}

	/** The pictures the data file names, drawn as plain coloured squares. */
	private void drawSeedPictures() {
		List<String> paths = new ArrayList<>();
		for (Account account : accounts.values()) {
			for (StoredPictureDto picture : Arrays.asList(account.profile.getProfilePicture(), account.profile.getBackGroundPicture())) {
				if (picture != null) paths.add("professionals/" + picture.getPictureFileName());
			}
		}
		for (BusinessEntityDto venue : venues.values()) for (StoredPictureDto picture : venue.getPictures()) paths.add("venues/" + picture.getPictureFileName());
		for (PostDto post : posts) for (String name : post.getPicturesNames()) paths.add("posts/" + name);
		for (String path : paths) {
			BufferedImage image = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
			Graphics2D graphics = image.createGraphics();
			graphics.setColor(new Color(Color.HSBtoRGB((path.hashCode() & 0xff) / 255f, 0.45f, 0.9f)));
			graphics.fillRect(0, 0, 320, 240);
			graphics.dispose();
			ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
			try {
				ImageIO.write(image, "jpg", jpeg);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
			pictures.put(path, jpeg.toByteArray());
		}
	}

	// ---------------------------------------------------------------- HTTP

	private <T> T parse(Request r, Class<T> type) {
		try {
			T value = gson.fromJson(new String(r.body, UTF_8), type);
			if (value == null) throw new BadRequest();
			return value;
		} catch (JsonParseException e) {
			throw new BadRequest();
		}
	}

	private Answer json(Object value) {
		return new Answer(200, "application/json; charset=UTF-8", gson.toJson(value).getBytes(UTF_8));
	}

	private static Answer status(int status) {
		return new Answer(status, null, new byte[0]);
	}

	private static String reason(int status) {
		switch (status) {
			case 200: return "OK";
			case 201: return "Created";
			case 400: return "Bad Request";
			case 403: return "Forbidden";
			case 404: return "Not Found";
			default: return "Internal Server Error";
		}
	}

	/** One request on a connection, answered, then the connection is closed. */
	private void serve(Socket socket) {
		try (Socket client = socket;
			InputStream in = new BufferedInputStream(client.getInputStream());
			OutputStream out = new BufferedOutputStream(client.getOutputStream())) {
			client.setSoTimeout(30000);
			String[] requestLine = readLine(in).split(" ");
			Request r = new Request();
			r.method = requestLine[0];
			String target = requestLine[1];
			synchronized (this) {
				targets.add(target);
			}
			int question = target.indexOf('?');
			r.path = decode(question < 0 ? target : target.substring(0, question)).replaceAll("/+", "/");
			if (r.path.length() > 1 && r.path.endsWith("/")) r.path = r.path.substring(0, r.path.length() - 1);
			if (question >= 0) parameters(target.substring(question + 1), r.query);
			for (String line = readLine(in); !line.isEmpty(); line = readLine(in)) {
				int colon = line.indexOf(':');
				if (colon > 0) r.headers.put(line.substring(0, colon).trim(), line.substring(colon + 1).trim());
			}
			r.body = readBody(in, r.headers);
			// the fields of a form body are parameters too, as a servlet's getParameter gives them
			String type = r.headers.get("Content-Type");
			if (type != null && type.startsWith("application/x-www-form-urlencoded")) parameters(new String(r.body, ISO_8859_1), r.query);
			Answer answer;
			try {
				answer = handle(r);
			} catch (BadRequest e) {
				answer = status(400);
			} catch (NotFound e) {
				answer = status(404);
			} catch (RuntimeException e) {
				e.printStackTrace();
				answer = status(500);
			}
			StringBuilder head = new StringBuilder("HTTP/1.1 ").append(answer.status).append(' ').append(reason(answer.status)).append("\r\n");
			for (Map.Entry<String, String> header : answer.headers.entrySet()) head.append(header.getKey()).append(": ").append(header.getValue()).append("\r\n");
			if (answer.type != null) head.append("Content-Type: ").append(answer.type).append("\r\n");
			head.append("Content-Length: ").append(answer.body.length).append("\r\nConnection: close\r\n\r\n");
			out.write(head.toString().getBytes(ISO_8859_1));
			if (!r.method.equals("HEAD")) out.write(answer.body);
			out.flush();
		} catch (IOException | RuntimeException e) {
			// a broken or malformed request: the connection is dropped
		}
	}

	private static void parameters(String text, Map<String, String> into) {
		for (String pair : text.split("&")) {
			int equals = pair.indexOf('=');
			if (pair.isEmpty()) continue;
			String key = decode(equals < 0 ? pair : pair.substring(0, equals));
			if (!into.containsKey(key)) into.put(key, equals < 0 ? "" : decode(pair.substring(equals + 1)));
		}
	}

	private static String decode(String text) {
		try {
			return URLDecoder.decode(text, "UTF-8");
		} catch (UnsupportedEncodingException | IllegalArgumentException e) {
			return text;
		}
	}

	private static String readLine(InputStream in) throws IOException {
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int b;
		while ((b = in.read()) != '\n') {
			if (b == -1) throw new EOFException();
			if (b != '\r') line.write(b);
		}
		return new String(line.toByteArray(), ISO_8859_1);
	}

	private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if ("chunked".equalsIgnoreCase(headers.get("Transfer-Encoding"))) {
			for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) copy(in, body, size);
			while (!readLine(in).isEmpty()) {
				// trailers
			}
		} else if (headers.containsKey("Content-Length")) {
			copy(in, body, Integer.parseInt(headers.get("Content-Length")));
		}
		return body.toByteArray();
	}

	private static void copy(InputStream in, OutputStream out, int size) throws IOException {
		byte[] buffer = new byte[8192];
		while (size > 0) {
			int read = in.read(buffer, 0, Math.min(size, buffer.length));
			if (read < 0) throw new EOFException();
			out.write(buffer, 0, read);
			size -= read;
		}
	}

	/** The parts of a multipart/form-data body: for each, [0] its header lines and [1] its content. */
	private static List<byte[][]> multipart(Request r) {
		List<byte[][]> parts = new ArrayList<>();
		String type = r.headers.get("Content-Type");
		int at = type == null ? -1 : type.indexOf("boundary=");
		if (at < 0) return parts;
		byte[] delimiter = ("--" + type.substring(at + 9).split(";")[0].replace("\"", "").trim()).getBytes(ISO_8859_1);
		byte[] blankLine = "\r\n\r\n".getBytes(ISO_8859_1);
		for (int start = indexOf(r.body, delimiter, 0); start >= 0; ) {
			int from = start + delimiter.length + 2;
			int next = indexOf(r.body, delimiter, from);
			int split = indexOf(r.body, blankLine, from);
			if (next < 0 || split < 0 || split > next) break;
			parts.add(new byte[][] { Arrays.copyOfRange(r.body, from, split), Arrays.copyOfRange(r.body, split + 4, next - 2) });
			start = next;
		}
		return parts;
	}

	private static int indexOf(byte[] data, byte[] wanted, int from) {
		outer:
		for (int i = from; i <= data.length - wanted.length; i++) {
			for (int j = 0; j < wanted.length; j++) if (data[i + j] != wanted[j]) continue outer;
			return i;
		}
		return -1;
	}
}
