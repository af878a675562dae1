/*
 * Declares one Retrofit 1 multipart POST to /picture/upload. It sends the picture bytes and a
 * string as body parts and passes the picture type as a URL query parameter.
 */
package com.ixvomex.android.WS.Interfaces;

import retrofit.client.Response;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.http.Query;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedString;

public interface PictureWS_v1 {

	@Multipart
	@POST("/picture/upload")
	Response uploadPicture(@Part("file") TypedByteArray pictureByteArray, @Part("file") TypedString pictureFileString, @Query("pictureType") String pictureType);

}
