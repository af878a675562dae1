package com.ixvomex.android.services;

import android.app.Activity;

import com.ellerel.dto.PostDto;

public interface PostServices {

	public void requestPostsByBusinessEntity(String BusinessEntityUuid, String paginationStart, String tag);
	public void requestNbTotalLikesByProfessional(String professional,String tag);
	public void requestPostsByProfessional(String professional, String pictures, String tag);
	public void requestAllPosts(int paginationStart, String tag);
	public void requestRecommendationsByProfessional(String professional, String paginationStart, String tag);
	public void requestMomentsByProfessional(String professionalUuid, String paginationStart, String tag);
	public void requestPostsByUser(String user,String tag);
	public void requestPostsByUser(Long userId, String pictures, String tag);
	public void postComment(String postUuid, String comment, String tag);
	public void requestComments(String postUuid, String tag,	Long l);
	public void putNewPost(PostDto post,String tag,Activity activity);
	public void putLikePost(String user, String tag);
	public void putUnlikePost(String user, String tag);
	void requestNotifications(String userUuid, int paginationStart);

}
