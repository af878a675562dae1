/*
 * Sends post-related calls to the REST backend and relays each answer onto the application event
 * bus. Every request method builds an anonymous RestServices whose getResult makes one call on the
 * web-service interface. It then calls fetch with three things: the service from
 * ChefsApplication's rest client, an event object tagged with the caller's fragment name, and this
 * object as the response handler. onResult forwards whatever event comes back to the bus
 * unchanged, so callers learn of results only by listening there and telling them apart by event
 * class and tag. Most methods that take an identifier drop blank input silently, and the paged
 * ones choose between a first-page call and a continuation call.
 */
package com.ixvomex.android.servicesImpl;

import android.app.Activity;

import com.ellerel.dto.CommentDto;
import com.ellerel.dto.NotificationDto;
import com.ellerel.dto.PostDto;
import com.ixvomex.android.ChefsApplication;
import com.ixvomex.android.WS.Events.CommentsEvent;
import com.ixvomex.android.WS.Events.DefaultEvent;
import com.ixvomex.android.WS.Events.IntegerLikesEvent;
import com.ixvomex.android.WS.Events.NotificationsEvent;
import com.ixvomex.android.WS.Events.PostRequestEvent;
import com.ixvomex.android.WS.Events.ResponseEvent;
import com.ixvomex.android.WS.Interfaces.PostWS_v1;
import com.ixvomex.android.WS.Interfaces.ProfessionalWS_v1;
import com.ixvomex.android.retrofit.RestServices;
import com.ixvomex.android.services.PostServices;

import java.util.List;

import org.apache.http.HttpException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;

import retrofit.client.Response;

/**
 * Holds no per-request state, so one shared instance can serve every caller; each result flows
 * back through onResult.
 */
public class PostServicesImpl implements PostServices, RestServices.WSresponseHandler {

    /**
     * Lazily created shared instance; null until the first getInstance call.
     */
    private static PostServicesImpl instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static PostServicesImpl getInstance() {
        if (instance == null) {
            instance = new PostServicesImpl();
        }
        return instance;
    }

    /**
     * Sends a new post with a PUT call and reports the outcome as a ResponseEvent tagged with
     * fragmentName; the activity argument plays no part in the request.
     */
    @Override
    public void putNewPost(final PostDto post, final String fragmentName, Activity activity) {
        try {
            new RestServices<Response, PostWS_v1>() {

                @Override
                public Response getResult(PostWS_v1 mService) throws ClientProtocolException, HttpException, HttpResponseException {
                    // Runs inside RestServices, which supplies mService; the raw retrofit Response
                    // becomes the event's result.
                    return mService.put(post);
                }

            }.fetch(ChefsApplication.getRestClient().getPostWS_v1_apiService(), new ResponseEvent(fragmentName), this);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Single exit point for every request in this class: each event handed back by RestServices is
     * posted to the bus as is, with no caching or filtering here.
     */
    @Override
    public void onResult(DefaultEvent<?> eventObject) {
        ChefsApplication.getEventBus().post(eventObject);
    }

    /**
     * Pages through all posts by a numeric start offset rather than by a post uuid, delivering the
     * list as a PostRequestEvent.
     */
    @Override
    public void requestAllPosts(final int paginationStart, final String fragmentName) {
        try {
            new RestServices<List<PostDto>, PostWS_v1>() {
                @Override
                public List<PostDto> getResult(PostWS_v1 mService) throws ClientProtocolException, HttpException, HttpResponseException {
                    return mService.getAllPosts(paginationStart);
                }
            }.fetch(ChefsApplication.getRestClient().getPostWS_v1_apiService(), new PostRequestEvent(fragmentName), this);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    /**
     * Loads one page of posts for a business entity; a null or empty lastPostUuid asks for the
     * first page, any other value asks for the page that follows that post.
     */
    @Override
    public void requestPostsByBusinessEntity(final String fragmentName, final String businessEntityUuid, final String lastPostUuid) {
        // A null or empty businessEntityUuid returns without a request, so no event of any kind
        // reaches the bus for that call.
        if (businessEntityUuid != null && !businessEntityUuid.equals("")) {
            try {

                new RestServices<List<PostDto>, PostWS_v1>() {

                    @Override
                    public List<PostDto> getResult(PostWS_v1 mService) throws ClientProtocolException, HttpException, HttpResponseException {
                        // The cursor is checked when getResult runs, not when the method is
                        // called; both values are captured as finals, so the choice is the same
                        // either way. For example, lastPostUuid "" uses the one-argument overload,
                        // the same as null.
                        if(lastPostUuid == null || lastPostUuid.isEmpty()){
                            return mService.getPostsByBusinessEntity(businessEntityUuid);
                        }else{
                            return mService.getPostsByBusinessEntity(businessEntityUuid, lastPostUuid);
                        }
                    }

                }.fetch(ChefsApplication.getRestClient().getPostWS_v1_apiService(), new PostRequestEvent(fragmentName), this);
            } catch (Exception e) {
                e.getMessage();
            }
        }

    }

    /**
     * First page of a user's posts; a null or empty userUuid sends nothing and posts no event.
     */
    @Override
    public void requestPostsByUser(final String fragmentName, final String userUuid) {

        if (userUuid != null && !userUuid.equals("")) {
            try {

                new RestServices<List<PostDto>, PostWS_v1>() {
                    @Override
                    public List<PostDto> getResult(PostWS_v1 mService) throws ClientProtocolException, HttpException, HttpResponseException {
                        return mService.getPostsByUser(userUuid);
                    }

                }.fetch(ChefsApplication.getRestClient().getPostWS_v1_apiService(), new PostRequestEvent(fragmentName), this);
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    

    /**
     * Continuation of a user's posts, paged by the timestamp of the last post shown rather than by
     * its uuid as the professional and business-entity lookups are.
     */
    @Override
    public void requestPostsByUser(final Long lastPostDateMilli, final String fragmentName, final String userUuid) {
         if (userUuid != null && !userUuid.equals("")) {
            try {

                new RestServices<List<PostDto>, PostWS_v1>() {
                    @Override
                    public List<PostDto> getResult(PostWS_v1 mService) throws ClientProtocolException, HttpException, HttpResponseException {
                        // lastPostDateMilli is a boxed Long passed through as given; a null value
                        // is not filtered out here.
                        return mService.getPostsByUser(userUuid,lastPostDateMilli);
                    }

                }.fetch(ChefsApplication.getRestClient().getPostWS_v1_apiService(), new PostRequestEvent(fragmentName), this);
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }



    /**
     * Same first-page or continuation rule as the business-entity lookup, applied to a
     * professional's posts and also reported as a PostRequestEvent.
     */
    @Override
    public void requestPostsByProfessional(final String fragmentName, final String professionalUuid, final String lastPostUuid) {
        if (professionalUuid != null && !professionalUuid.equals("")) {
            try {

                new RestServices<List<PostDto>, PostWS_v1>() {

                    @Override
                    public List<PostDto> getResult(PostWS_v1 mService) throws ClientProtocolException, HttpException, HttpResponseException {
                        // A null or empty lastPostUuid means the caller has no posts yet, so the
                        // call without a cursor is made.
                        if(lastPostUuid == null || lastPostUuid.isEmpty()){
                            return mService.getPostsByProfessional(professionalUuid);
                        }else{
                            return mService.getPostsByProfessional(professionalUuid, lastPostUuid);
                        }
                    }

                }.fetch(ChefsApplication.getRestClient().getPostWS_v1_apiService(), new PostRequestEvent(fragmentName), this);
            } catch (Exception e) {
                e.getMessage();
            }
        }

    }

    /**
     * Moments for a professional, paged by lastPostUuid in the same way as posts; results share
     * the PostRequestEvent type, so listeners cannot tell them apart by event class alone.
     */
    @Override
    public void requestMomentsByProfessional(final String fragmentName, final String professionalUuid, final String lastPostUuid) {
        if (professionalUuid != null && !professionalUuid.equals("")) {
            try {

                new RestServices<List<PostDto>, PostWS_v1>() {

                    @Override
                    public List<PostDto> getResult(PostWS_v1 mService) throws ClientProtocolException, HttpException, HttpResponseException {
                        if(lastPostUuid == null || lastPostUuid.isEmpty()){
                            return mService.getMomentsByProfessional(professionalUuid);
                        }else{
                            return mService.getMomentsByProfessional(professionalUuid, lastPostUuid);
                        }
                    }

                }.fetch(ChefsApplication.getRestClient().getPostWS_v1_apiService(), new PostRequestEvent(fragmentName), this);
            } catch (Exception e) {
                e.getMessage();
            }
        }

    }
    
     /**
      * Recommendations for a professional, with the same blank-uuid guard and cursor rule as the
      * other per-professional list requests.
      */
     @Override
    public void requestRecommendationsByProfessional(final String fragmentName, final String professionalUuid, final String lastPostUuid) {
        if (professionalUuid != null && !professionalUuid.equals("")) {
            try {

                new RestServices<List<PostDto>, PostWS_v1>() {

                    @Override
                    public List<PostDto> getResult(PostWS_v1 mService) throws ClientProtocolException, HttpException, HttpResponseException {
                        if(lastPostUuid == null || lastPostUuid.isEmpty()){
                            return mService.getRecommendationsByProfessional(professionalUuid);
                        }else{
                            return mService.getRecommendationsByProfessional(professionalUuid, lastPostUuid);
                        }
                    }

                }.fetch(ChefsApplication.getRestClient().getPostWS_v1_apiService(), new PostRequestEvent(fragmentName), this);
            } catch (Exception e) {
                e.getMessage();
            }
        }

    }

    /**
     * Asks the professional service, not the post service, for a professional's total like count
     * and delivers the Integer as an IntegerLikesEvent.
     */
    @Override
    public void requestNbTotalLikesByProfessional(final String fragmentName, final String professionalUuid) {
        if (professionalUuid != null && !professionalUuid.equals("")) {
            try {

                // The type parameters switch to ProfessionalWS_v1 here, so the fetch call must be
                // given the matching getProfessionalWS_v1_apiService instance.
                new RestServices<Integer, ProfessionalWS_v1>() {
                    @Override
                    public Integer getResult(ProfessionalWS_v1 mService) throws ClientProtocolException, HttpException, HttpResponseException {
                        return mService.getNbTotalLikesByProfessional(professionalUuid);
                    }
                }.fetch(ChefsApplication.getRestClient().getProfessionalWS_v1_apiService(), new IntegerLikesEvent(fragmentName), this);
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * Likes a post; a blank postUuid sends nothing, otherwise the raw Response arrives as a
     * ResponseEvent.
     */
    @Override
    public void putLikePost(final String fragmentName, final String postUuid) {
        if (postUuid != null && !postUuid.equals("")) {
            try {

                new RestServices<Response, PostWS_v1>() {

                    @Override
                    public Response getResult(PostWS_v1 mService) throws ClientProtocolException, HttpException, HttpResponseException {
                        return mService.putLikePost(postUuid);
                    }

                }.fetch(ChefsApplication.getRestClient().getPostWS_v1_apiService(), new ResponseEvent(fragmentName), this);
            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * Mirror of putLikePost that removes the like; it reports through the same ResponseEvent type,
     * so a listener waiting on both must rely on the fragment tag or its own state.
     */
    @Override
    public void putUnlikePost(final String fragmentName, final String postUuid) {
        if (postUuid != null && !postUuid.equals("")) {
            try {
                new RestServices<Response, PostWS_v1>() {

                    @Override
                    public Response getResult(PostWS_v1 mService) throws ClientProtocolException, HttpException, HttpResponseException {
                        return mService.putUnlikePost(postUuid);
                    }

                }.fetch(ChefsApplication.getRestClient().getPostWS_v1_apiService(), new ResponseEvent(fragmentName), this);

            } catch (Exception e) {
                e.getMessage();
            }
        }
    }

    /**
     * Fetches the current user's notifications, with nbNotif passed straight to the service as the
     * requested count; no range check is made here.
     */
    @Override
    public void requestNotifications(final String fragmentName,  final int nbNotif) {
         try {
                new RestServices<List<NotificationDto>, PostWS_v1>() {

                    @Override
                    public List<NotificationDto> getResult(PostWS_v1 mService) throws ClientProtocolException, HttpException, HttpResponseException {
                        return mService.getUserNotifications(nbNotif);
                    }

                }.fetch(ChefsApplication.getRestClient().getPostWS_v1_apiService(), new NotificationsEvent(fragmentName), this);
            } catch (Exception e) {
                e.getMessage();
            }
        
    }
    
    /**
     * Loads comments for a post, with date passed to the service alongside postUuid; neither
     * argument is checked before the request.
     */
    @Override
    public void requestComments(final String fragmentName, final String postUuid, final Long date) {
        try {
            new RestServices<List<CommentDto>, PostWS_v1>() {

                @Override
                public List<CommentDto> getResult(PostWS_v1 mService) throws ClientProtocolException, HttpException, HttpResponseException {
                    return mService.getPostComments(postUuid,date);
                }

            }.fetch(ChefsApplication.getRestClient().getPostWS_v1_apiService(), new CommentsEvent(fragmentName), this);
        } catch (Exception e) {
            e.getMessage();
        }
    }
    
    
    
     /**
      * Posts a comment on a post with no blank checks; success or failure arrives as a
      * ResponseEvent tagged with fragmentName.
      */
     @Override
    public void postComment(final String fragmentName, final String postUuid, final String comment) {
          try {
            new RestServices<Response, PostWS_v1>() {

                @Override
                public Response getResult(PostWS_v1 mService) throws ClientProtocolException, HttpException, HttpResponseException {
                    return mService.doComment(postUuid, comment);
                }

            }.fetch(ChefsApplication.getRestClient().getPostWS_v1_apiService(), new ResponseEvent(fragmentName), this);
        } catch (Exception e) {
            e.getMessage();
        }
    }
    
        
}
