/*
 * Declares asynchronous requests for posts, likes, comments and notifications; every method
 * returns nothing, so results come back by another route than the call.
 */
package com.ixvomex.android.services;

import android.app.Activity;

import com.ellerel.dto.PostDto;

public interface PostServices {

	public void requestPostsByBusinessEntity(String tag, String businessEntityUuid, String lastPostUuid);
	public void requestNbTotalLikesByProfessional(String tag, String professionalUuid);
	public void requestPostsByProfessional(String tag, String professionalUuid, String lastPostUuid);
	public void requestAllPosts(int paginationStart, String tag);
	public void requestRecommendationsByProfessional(String tag, String professionalUuid, String lastPostUuid);
	public void requestMomentsByProfessional(String tag, String professionalUuid, String lastPostUuid);
	public void requestPostsByUser(String tag, String userUuid);
	/**
	 * Overload of the method above that also takes the last post's date in milliseconds.
	 */
	public void requestPostsByUser(Long lastPostDateMilli, String tag, String userUuid);
	public void postComment(String tag, String postUuid, String comment);
	/**
	 * The date is a boxed Long, so callers may pass null.
	 */
	public void requestComments(String tag, String postUuid, Long date);
	public void putNewPost(PostDto post,String tag,Activity activity);
	public void putLikePost(String tag, String postUuid);
	public void putUnlikePost(String tag, String postUuid);
	/**
	 * The only method here declared without public; interface members are public anyway, so other
	 * packages can still call it.
	 */
	void requestNotifications(String tag, int nbNotif);

}
