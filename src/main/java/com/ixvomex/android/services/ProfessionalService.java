/*
 * Declares asynchronous professional requests, from positions, profiles and follows to a profile
 * edit with two images. Every method takes a tag except setCurrentProfessionalObsolete.
 */
package com.ixvomex.android.services;

import android.app.Activity;
import android.net.Uri;

import com.ellerel.dto.ProfessionalDto;

public interface ProfessionalService {
	
	public void requestPositions(String requestTag);
	public void requestFeaturedChefs(int paginationStart, String tag);
	public void postFollow(String professionalToFollow, String tag);
	public void postUnfollow(String professionalToUnfollow, String tag);
	public void requestNbFollowers(String tag, String professionalUuid);
	/**
	 * Unlike every other method here, this one takes no tag and no arguments.
	 */
	public void setCurrentProfessionalObsolete();
	public void requestProfessionalProfile(String uuid, String tag);
	public void putProfessional(ProfessionalDto professional, Uri imageProfileUri, Uri imageCoverUri, String tag, Activity activity);


}
