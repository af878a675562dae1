/*
 * Shows one feed post inside a RecyclerView row and turns taps on it into like, comment or
 * open-detail actions. createInstance inflates the row layout, and the constructor binds its
 * views, registers the row click and keeps the listener and fragment id. bind then fills the views
 * from a PostDto and records the post and its adapter position, which like, setLikeView and
 * onClick read afterwards, so bind must run before any click is handled. The context is cast to
 * MainActivity for shared preferences, the picture base URL and navigation, so it must be that
 * activity.
 */
package com.ixvomex.android.viewHolders;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.ellerel.dto.PostDto;
import com.squareup.picasso.Picasso;
import com.ixvomex.android.Interfaces.IPostAction;
import com.ixvomex.android.R;
import com.ixvomex.android.activities.MainActivity;
import com.ixvomex.android.services.PostServices;
import com.ixvomex.android.servicesImpl.PostServicesImpl;

import java.util.ArrayList;
import java.util.List;

public class FeedPostViewHolder extends RecyclerView.ViewHolder
		implements View.OnClickListener {

	/**
	 * Prefix of the tag sent with like and unlike requests, set once from the constructor's uuid.
	 */
	private String fragmentUUID;
	public IPostAction mListener;
	private Context mContext;

	/**
	 * Adapter position from the last bind, used in the like tag and passed to the listener
	 * callbacks.
	 */
	private int position = 0;
	private PostDto postDto;
	private PostServices postServices;

	@InjectView(R.id.comment)
	TextView postCommentTxtView;

	@InjectView(R.id.like_txt)
	TextView likeTxtValue;

	@InjectView(R.id.comment_txt)
	TextView commentTxtValue;

	@InjectView(R.id.like_icon)
	ImageView likeIcon;

	@InjectView(R.id.card_content)
	LinearLayout cardContent;

	@InjectView(R.id.singlePicture)
	ImageView singlePicture;

	@InjectView(R.id.picture1)
	ImageView picture1;

	@InjectView(R.id.picture2)
	ImageView picture2;

	@InjectView(R.id.picture3)
	ImageView picture3;

	@InjectView(R.id.picture4)
	ImageView picture4;

	@InjectView(R.id.postType)
	TextView postTypeTxtView;

	@InjectView(R.id.like_btn_view)
	RelativeLayout likeButton;

	@InjectView(R.id.comment_btn_view)
	RelativeLayout commentButton;

	@InjectView(R.id.professional_name)
	TextView professionalName;

	public String getFragmentUUID() {
		return fragmentUUID;
	}

	public void setFragmentUUID(String fragmentUUID) {
		this.fragmentUUID = fragmentUUID;
	}

	public FeedPostViewHolder(
			View itemView, Context context,
			String uuid, IPostAction iPostAction) {
		super(itemView);
		// This must come before any use of the @InjectView fields, since it fills them through the
		// generated injector.
		ButterKnife.inject(this, itemView);
		// Clicks on the row itself land in the default branch of onClick, which opens the post
		// detail.
		itemView.setOnClickListener(this);
		postServices = PostServicesImpl.getInstance();
		this.mContext = context;
		this.mListener = iPostAction;
		setFragmentUUID(uuid);
	}

	public static FeedPostViewHolder createInstance(
			ViewGroup parent,
			Context context,
			String uuid, IPostAction iPostAction) {
		// attachToRoot is false because RecyclerView adds the row itself, but parent is still
		// passed so the layout's root params are resolved.
		View v = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.view_post_feed, parent, false);
		return new FeedPostViewHolder(v, context, uuid, iPostAction);
	}

	public void bind(PostDto post, int position) {
		this.postDto = post;
		this.position = position;

		// Holders are recycled, so each picture slot is first hidden and given the gallery
		// placeholder to wipe what an earlier post showed. The list keeps the slots in index
		// order, so picture name i maps to slot i.
		List<ImageView> listImageView = new ArrayList<ImageView>();
		cardContent.setBackgroundColor(mContext.getResources().getColor(R.color.white_opaque));
		singlePicture.setVisibility(View.INVISIBLE);

		picture1.setImageResource(R.drawable.ic_complete_gallery_24dp);
		picture1.setVisibility(View.INVISIBLE);
		listImageView.add(picture1);
		picture2.setImageResource(R.drawable.ic_complete_gallery_24dp);
		picture2.setVisibility(View.INVISIBLE);
		listImageView.add(picture2);
		picture3.setImageResource(R.drawable.ic_complete_gallery_24dp);
		picture3.setVisibility(View.INVISIBLE);
		listImageView.add(picture3);
		picture4.setImageResource(R.drawable.ic_complete_gallery_24dp);
		picture4.setVisibility(View.INVISIBLE);
		listImageView.add(picture4);

		// With no post type, the label keeps whatever text it last had, and any type other than
		// MOMENT reads as a recommendation.
		if (post.getPostType() != null) {
			String postTypeLocalized;
			if (post.getPostType().equals(PostDto.PostType.MOMENT.toString())) {
				postTypeLocalized = mContext.getString(R.string.moment_maj);
			} else {
				postTypeLocalized = mContext.getString(R.string.recommendation_maj);
			}
			postTypeTxtView.setText(postTypeLocalized);
		}

		// If the post's author uuid equals the one saved under "uuid" in shared preferences, the
		// author name is hidden.
		String currentProUuid = "";
		if (((MainActivity)mContext).sharedPref != null) {
			currentProUuid = ((MainActivity)mContext).sharedPref.getString("uuid", "");
		}
		if (currentProUuid.equals(post.getProfessional().getUuid())) {
			professionalName.setVisibility(View.GONE);
		} else {
			// Firstname "Ann" with lastname "Lee" gives "Ann Lee". A null firstname with lastname
			// "Lee" gives " Lee", and both null give an empty string.
			String proName = "";
			if (post.getProfessional().getFirstname() != null) {
				proName = post.getProfessional().getFirstname();
			}
			if (post.getProfessional().getLastname() != null) {
				proName += " " + post.getProfessional().getLastname();
			}
			professionalName.setText(proName);
			professionalName.setVisibility(View.VISIBLE);
		}

		// The picture name list must not be null. Exactly one name goes to the large
		// singlePicture, and any other count fills up to four grid slots: three names show
		// picture1 to picture3, and six names show only the first four. Empty names leave their
		// slot hidden, and zero names show nothing.
		if (post.getPicturesNames().size() == 1) {
			if (!post.getPicturesNames().get(0).equals("")) {
				singlePicture.setVisibility(View.VISIBLE);
				Picasso picasso = Picasso.with(mContext);
				// Each image URL is the activity's current base URL followed by the picture name,
				// and fit with centerCrop scales the image to fill the view.
				picasso.load(((MainActivity)mContext).getCURRENT_S3_POST_BASE_URL() + post.getPicturesNames().get(0))
						.fit().centerCrop().into(singlePicture);
			}
		} else {
			for (int i = 0; i < Math.min(post.getPicturesNames().size(), 4); i++) {
				if (!post.getPicturesNames().get(i).equals("")) {
					ImageView imageView = listImageView.get(i);
					imageView.setVisibility(View.VISIBLE);
					Picasso picasso = Picasso.with(mContext);
					picasso.load(((MainActivity)mContext).getCURRENT_S3_POST_BASE_URL() + post.getPicturesNames().get(i))
							.fit().centerCrop().into(imageView);
				}
			}
		}

		String comment = "";
		if (post.getComment() != null && !post.getComment().isEmpty()) {
			comment = post.getComment();
		}
		postCommentTxtView.setText(comment);

		// This reads postDto, so it must follow the assignment at the top of bind.
		setLikeView();

		// These are registered again on every bind, and onClick tells the clicks apart by view id.
		likeButton.setOnClickListener(this);
		commentButton.setOnClickListener(this);

		commentTxtValue.setText(String.valueOf(post.getNbComments()));

	}

	/**
	 * Sends the opposite of the post's current like state, tagged for example "feed_like_3" for
	 * position 3 of fragment id "feed". postDto itself is not changed here.
	 */
	private void like() {
		if (postDto.isLikedByUser()) {
			postServices.putUnlikePost(fragmentUUID + "_like_" + position, postDto.getUuid());
		} else {
			postServices.putLikePost(fragmentUUID + "_like_" + position, postDto.getUuid());
		}
	}

	/**
	 * Shows the active or inactive heart according to postDto's like flag, together with its like
	 * count.
	 */
	private void setLikeView () {
		if (postDto.isLikedByUser()) {
			likeIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_heart_active_18dp));
		} else {
			likeIcon.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ic_heart_inactive_18dp));
		}
		likeTxtValue.setText(String.valueOf(postDto.getNbLikes()));
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.like_btn_view:
				like();
				// The listener is called after the request has been sent, with the position from
				// the last bind.
				mListener.onLike(position);
				break;
			case R.id.comment_btn_view:
				mListener.onComment(position);
				break;
			// Any other id, including the row itself, stores this post on the activity before
			// navigating, so the detail screen receives it.
			default:
				((MainActivity)mContext).setPostDtoDetail(postDto);
				((MainActivity)mContext).goToPostDetail();
				break;
		}
	}
}
