/*
 * Declares Retrofit 1 endpoints under /post for listing posts, moments and recommendations, for
 * creating, liking and commenting on posts, and for reading notifications. Most list calls come in
 * pairs on the same path. The shorter overload fetches the first page, and the longer one adds a
 * cursor: the last post's UUID or, for posts by user, the last post's date in milliseconds. Every
 * method returns its result directly, so each call runs synchronously and blocks the calling
 * thread.
 */
package com.ixvomex.android.WS.Interfaces;

import com.ellerel.dto.CommentDto;
import com.ellerel.dto.NotificationDto;
import com.ellerel.dto.PostDto;

import java.util.List;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.PUT;
import retrofit.http.Query;

public interface PostWS_v1 {

    @GET("/post/postsByProfessional")
    List<PostDto> getPostsByProfessional(@Query("professionalUuid") String professionalUUID);

    @GET("/post/momentsByProfessional")
    List<PostDto> getMomentsByProfessional(@Query("professionalUuid") String professionalUUID);

    @GET("/post/recommendationsByProfessional")
    List<PostDto> getRecommendationsByProfessional(@Query("professionalUuid") String professionalUUID);

    @GET("/post/postsByBusinessEntity")
    List<PostDto> getPostsByBusinessEntity(@Query("businessEntityUuid") String businessEntityUUID);

    /**
     * Unlike the other list calls, this one pages by the paginationStart value rather than by a
     * last-post cursor.
     */
    @GET("/post/allPosts")
    List<PostDto> getAllPosts(@Query("paginationStart") int paginationStart);


    @GET("/post/postsByProfessional")
    List<PostDto> getPostsByProfessional(@Query("professionalUuid") String professionalUUID, @Query("lastPostUuid") String paginationLastPostUuid);

    @GET("/post/momentsByProfessional")
    List<PostDto> getMomentsByProfessional(@Query("professionalUuid") String professionalUUID, @Query("lastPostUuid") String paginationLastPostUuid);

    @GET("/post/recommendationsByProfessional")
    List<PostDto> getRecommendationsByProfessional(@Query("professionalUuid") String professionalUUID, @Query("lastPostUuid") String paginationLastPostUuid);

    @GET("/post/postsByBusinessEntity")
    List<PostDto> getPostsByBusinessEntity(@Query("businessEntityUuid") String businessEntityUUID, @Query("lastPostUuid") String paginationLastPostUuid);

    /**
     * The cursor here is a long millisecond timestamp, not a UUID, so a caller must keep the date
     * of the last post it received.
     */
    @GET("/post/postsByUser")
    List<PostDto> getPostsByUser(@Query("userUuid") String userUuid, @Query("lastPostDateMilli") long paginationDateLastPostMilliseconds);

    @GET("/post/postsByUser")
    List<PostDto> getPostsByUser(@Query("userUuid") String userUuid);

    @PUT("/post/")
    Response put(@Body PostDto newPostDto);

    @PUT("/post/like")
    Response putLikePost(@Query("postUuid") String postUUID);

    /**
     * Unliking sends DELETE to the same path that liking reaches with PUT.
     */
    @DELETE("/post/like")
    Response putUnlikePost(@Query("postUuid") String postUUID);

    //Comment
    @PUT("/post/comment")
    Response doComment(@Query("postUuid") String postUUID, @Query("comment") String commentText);

    /**
     * Retrofit 1 leaves a null query value out of the URL, so passing null for after sends only
     * postUuid.
     */
    @GET("/post/comments")
    List<CommentDto> getPostComments(@Query("postUuid") String postUUID, @Query("dateTime") Long after);

    @GET("/post/notifications")
    List<NotificationDto> getUserNotifications(@Query("nb") int nb);
}
