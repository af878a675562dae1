package com.ixvomex.android.retrofit;

import android.os.AsyncTask;
import android.util.Log;

import com.ixvomex.android.R;
import com.ixvomex.android.WS.Events.DefaultEvent;

import org.apache.http.HttpException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpResponseException;

import retrofit.RetrofitError;

/**
 * Each fetch needs its own instance, because errorId is written by that call's background work and
 * read when it ends.
 */
public abstract class RestServices<ReturnTypeClass, ServiceClass> {

	String TAG = "Rest service";

	private int errorId;

	/**
	 * Override this method with the server request you need to execute
	 * @param clientService the service you need to execute
	 * @return the object returned by the server
	 */
	public abstract ReturnTypeClass getResult(ServiceClass clientService) throws ClientProtocolException, HttpException, HttpResponseException;

	public interface WSresponseHandler{
		public void onResult(DefaultEvent<?> event);
	}

	/**
	 * fetch abstract call to fetch the WS asynchronously
	 * @param webService the service passed to getResult
	 * @param event the event filled with the result or the error
	 * @param wsResponseHandler the handler receiving the event
	 */

	public void fetch(final ServiceClass webService, final DefaultEvent<ReturnTypeClass> event, final WSresponseHandler wsResponseHandler) {

		// getResult runs off the main thread, and the handler is called on the main thread in
		// onPostExecute.
		new AsyncTask<Void, Void, ReturnTypeClass>() {

			@Override
			protected void onPreExecute() {
				super.onPreExecute();
			}
			@Override
			protected ReturnTypeClass doInBackground(Void... params) {
				ReturnTypeClass result = null;
				try {
					result = getResult(webService); //Call the abstract method for the implemented class
					// A null result becomes an error here, so getResult must never return null for
					// a success.
					if(result == null) {
						throw new EmptyGsonObjectException();
					}
				} catch (HttpException httpError) {
					Log.e(TAG, "HTTP error message catched : " + httpError.getMessage());
					errorId = R.string.network_connection_failed;
				} catch(RetrofitError retrofitError) {
					Log.d(TAG,"Retrofit Error : " + retrofitError.getKind());
					errorId = R.string.unknown_error;
					if(retrofitError.getKind()!=null) {
						if( RetrofitError.Kind.NETWORK== retrofitError.getKind()) {
							errorId = R.string.network_connection_failed;
						}
						// For HTTP errors with any other status, errorId stays unknown_error as
						// set above.
						if(RetrofitError.Kind.HTTP == retrofitError.getKind()) {
							int status = retrofitError.getResponse().getStatus();
							if(status == 404) {
								Log.d(TAG,"HTTP Response Error : " + retrofitError.getMessage());
								errorId = R.string.request_not_found;
							} else if (status == 403) {
								Log.d(TAG,"HTTP Response Error : " + retrofitError.getMessage());
								errorId = R.string.unauthorized;
							} else if (status == 500) {
								Log.d(TAG,"HTTP Response Error : " + retrofitError.getMessage());
								errorId = R.string.unknown_error;
							}
						}
					}
				} catch (HttpResponseException reponseError) {
					Log.e(TAG,"Retrofit error catched : " + reponseError.getStatusCode() + " : " + reponseError.getMessage());
					errorId = R.string.unknown_error;
				} catch (ClientProtocolException httpError) {
					Log.e(TAG, "HTTP client error message catched : " + httpError.getMessage());
					errorId = R.string.network_connection_failed;
				}
				catch (EmptyGsonObjectException e) {
					Log.e(TAG, "Object is empty");
					errorId = R.string.requested_gson_object_empty;
				}
				catch (Exception e) {
					Log.e(TAG, "Unknown error",e);
					errorId = R.string.unknown_error;
				}
				return result;
			}

			@Override
			protected void onPostExecute(ReturnTypeClass result) {
				// Null means one of the catch clauses ran and set errorId, so no event is sent
				// without an error id.
				if(result == null) {
					event.setError(true);
					event.setErrorId(errorId);
				} else {
					event.setObject(result);
				}
				wsResponseHandler.onResult(event);
			}
		}.execute();
	}

}
