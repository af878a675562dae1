/*
 * Declares Retrofit 1 endpoints under /professional for saving and fetching a professional, paging
 * through featured professionals, listing positions, following or unfollowing, and reading
 * follower and total-like counts. Each method returns its value directly, so every call runs
 * synchronously on the calling thread.
 */
package com.ixvomex.android.WS.Interfaces;

import com.ellerel.dto.PositionDto;
import com.ellerel.dto.ProfessionalDto;
import com.ellerel.dto.unmapped.UserSimplifiedDto;

import java.util.List;

import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.POST;
import retrofit.http.PUT;
import retrofit.http.Path;
import retrofit.http.Query;

public interface ProfessionalWS_v1 {

	@PUT("/professional/")
	Response put(@Body ProfessionalDto professionalDto);

	@GET("/professional//{professionalUUID}")
	ProfessionalDto get(@Path("professionalUUID") String professionalUUID);

	@GET("/professional//featuredProfessionals")
	List<UserSimplifiedDto> getFeaturedProfessionals(@Query("paginationStart") int paginationStart);

	@GET("/professional/positions")
	List<PositionDto> getPositions();

	/**
	 * Follow and unfollow each POST the professional UUID as a query parameter with no body, and
	 * the caller gets back only the raw Response.
	 */
	@POST("/professional/follow")
	Response postFollow(@Query("professionalUuid") String professionalUuid);

	@POST("/professional/unfollow")
	Response postUnfollow(@Query("professionalUuid") String professionalUuid);

	@GET("/professional/nbFollowers")
	Integer getNbFollowers(@Query("professionalUuid") String professionalUuid);

	@GET("/professional/nbLikes")
	Integer getNbTotalLikesByProfessional(@Query("professionalUuid") String professionalUuid);

}
