/*
 * Uploads one picture: it decodes the image from a Uri, re-encodes it as JPEG at quality 90, and
 * sends the bytes with a file name and a type through the shared picture proxy in the background.
 * Success or failure arrives as a PostPictureEvent on the application event bus. A failure before
 * the request starts, such as in decoding, is posted directly with a fixed error id.
 */
package com.ixvomex.android.servicesImpl;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.ixvomex.android.ChefsApplication;
import com.ixvomex.android.R;
import com.ixvomex.android.WS.Events.DefaultEvent;
import com.ixvomex.android.WS.Events.PostPictureEvent;
import com.ixvomex.android.WS.Interfaces.PictureWS_v1;
import com.ixvomex.android.retrofit.RestServices;
import com.ixvomex.android.services.PictureServices;
import com.ixvomex.android.utils.PicturesUtils;
import com.ixvomex.android.utils.TypedFileString;

import java.io.ByteArrayOutputStream;

import org.apache.http.HttpException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;

import retrofit.client.Response;
import retrofit.mime.TypedByteArray;

public class PictureServicesimpl implements PictureServices, RestServices.WSresponseHandler {

	private static PictureServicesimpl instance;

	public static PictureServicesimpl getInstance() {     
		if(instance == null) {
			instance = new PictureServicesimpl();
		}   
		return instance;
	}


	@Override
	public void onResult(DefaultEvent<?> event) {
		ChefsApplication.getEventBus().post(event);
	}


	@Override
	public void putPicture(String pictureName, Uri imageUri, String tag, Activity activity, final String pictureType) {
		try {
			Bitmap imageBitmap = PicturesUtils.decodeUri(activity,imageUri,300);

			ByteArrayOutputStream bao = new ByteArrayOutputStream();
			// Re-encoding as JPEG means the uploaded bytes differ from the source file, whatever
			// the source's own format.
			imageBitmap.compress(Bitmap.CompressFormat.JPEG, 90, bao);
			// multipart/form-data is the MIME type given to the byte part of the upload.
			final TypedByteArray typedByteArray = new TypedByteArray("multipart/form-data", bao.toByteArray());
			final TypedFileString typedString = new TypedFileString(pictureName); //fileName

			new RestServices<Response,PictureWS_v1>() {
				@Override
				public Response getResult(PictureWS_v1 mService) throws ClientProtocolException, HttpException, HttpResponseException {
					return mService.uploadPicture(typedByteArray, typedString, pictureType);
				}
			}.fetch(ChefsApplication.getRestClient().getPictureWS_v1_apiService(), new PostPictureEvent(tag), this);



		} catch(Exception e) {
			e.getMessage();
			// Any exception thrown before fetch, for example while decoding or compressing, skips
			// the request; the error event is then built and delivered at once on the calling
			// thread instead of after an AsyncTask.
			PostPictureEvent event = new PostPictureEvent(tag);
			event.setError(true);
			event.setErrorId(R.string.failed_to_upload_picture);
			onResult(event);
		}

	}

}
