/*
 * Declares one asynchronous picture upload, read from a Uri through the given Activity.
 */
package com.ixvomex.android.services;

import android.app.Activity;
import android.net.Uri;

public interface PictureServices {

	public void putPicture(String pictureName, Uri imageUri, String tag,Activity activity, String pictureType);

}
