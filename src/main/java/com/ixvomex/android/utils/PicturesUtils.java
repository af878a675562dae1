package com.ixvomex.android.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Pictures taken or picked by the user: decoding, turning upright, storing in the app's picture folder.
 */
public class PicturesUtils {

    private static final String TAG = PicturesUtils.class.getSimpleName();

    /** Media type of a picture, as given to {@link #getOutputMediaFileUri(int, String, String)}. */
    private static final int MEDIA_TYPE_IMAGE = 1;

    /** Size the pictures are decoded to before being turned and stored. */
    private static final int STORED_PICTURE_SIZE = 1024;

    /**
     * JPEG quality on the 0 to 100 scale.
     */
    private static final int JPEG_QUALITY = 90;

    /**
     * Decodes the picture at uri, scaled down by a power of 2 while both sides stay at least requiredSize.
     */
    public static Bitmap decodeUri(Context context, Uri uri, int requiredSize) throws FileNotFoundException {
        // Two passes: the first reads only the size, the second decodes scaled down. A missing uri
        // throws FileNotFoundException.
        ContentResolver resolver = context.getContentResolver();

        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = resolver.openInputStream(uri);
        BitmapFactory.decodeStream(in, null, bounds);
        close(in);

        int width = bounds.outWidth;
        int height = bounds.outHeight;
        int scale = 1;
        // Example: 4000x3000 with requiredSize 1024 stops at scale 2, giving 2000x1500. An
        // unreadable size leaves the scale at 1.
        while (width / 2 >= requiredSize && height / 2 >= requiredSize) {
            width /= 2;
            height /= 2;
            scale *= 2;
        }

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = scale;
        in = resolver.openInputStream(uri);
        // Null when the stream is not a decodable picture.
        Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
        close(in);
        return bitmap;
    }

    /**
     * Writes a JPEG copy of the picture at uri, turned upright from its EXIF orientation,
     * as fileName in the app's picture folder.
     *
     * @return the Uri of the copy, or null when it could not be made
     */
    public static Uri rotateAndCompressImageUri(Context context, Uri uri, String appName, String fileName) {
        FileOutputStream out = null;
        try {
            // Decoded so both sides stay at least 1024. Smaller pictures keep their size.
            Bitmap bitmap = decodeUri(context, uri, STORED_PICTURE_SIZE);
            if (bitmap == null) {
                return null;
            }

            // Read from the original uri, as the decoded bitmap has no EXIF.
            int degrees = getExifRotation(context, uri);
            if (degrees != 0) {
                Matrix matrix = new Matrix();
                matrix.postRotate(degrees);
                // filter true smooths the turned pixels.
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                if (rotated != bitmap) {
                    bitmap.recycle();
                }
                bitmap = rotated;
            }

            File folder = getPicturesFolder(appName);
            if (folder == null) {
                return null;
            }
            // An existing file with that name is overwritten.
            File file = new File(folder, fileName);
            out = new FileOutputStream(file);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out)) {
                return null;
            }
            return Uri.fromFile(file);
        } catch (Exception e) {
            Log.e(TAG, "Could not store the picture " + uri, e);
            return null;
        } finally {
            // Closes the file on every path, early returns included.
            close(out);
        }
    }

    /**
     * @param mediaType 1 for a picture
     * @return the Uri of fileName in the app's picture folder, for the camera to write, or null
     */
    public static Uri getOutputMediaFileUri(int mediaType, String appName, String fileName) {
        // Only media type 1 is handled.
        if (mediaType != MEDIA_TYPE_IMAGE) {
            return null;
        }
        File folder = getPicturesFolder(appName);
        if (folder == null) {
            return null;
        }
        // Only the Uri is built. The file itself is not created here.
        return Uri.fromFile(new File(folder, fileName));
    }

    /**
     * @return the bitmap compressed as PNG
     */
    public static byte[] bmpToByteArray(Bitmap bitmap, boolean recycle) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 is ignored.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        // Recycled only after compressing. The caller must not use the bitmap afterwards.
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }

    /** The folder appName in the external pictures folder, made if needed; null when it can't be. */
    private static File getPicturesFolder(String appName) {
        // Folder in the shared public pictures directory on external storage.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), appName);
        // An existing folder is reused. mkdirs also fails when a plain file has that name.
        if (!folder.isDirectory() && !folder.mkdirs()) {
            Log.e(TAG, "Could not make the folder " + folder);
            return null;
        }
        return folder;
    }

    /** Degrees to turn the picture at uri by to make it upright, from its EXIF orientation. */
    private static int getExifRotation(Context context, Uri uri) {
        ExifInterface exif = null;
        InputStream in = null;
        try {
            // File uris are read by path. Other uris need the stream constructor from API 24;
            // earlier versions get no EXIF and no turn.
            if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
                exif = new ExifInterface(uri.getPath());
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                in = context.getContentResolver().openInputStream(uri);
                if (in != null) {
                    exif = new ExifInterface(in);
                }
            }
        } catch (Exception e) {
            // Missing or unreadable EXIF is not an error: the picture is left unturned.
            Log.d(TAG, "No EXIF for " + uri + ": " + e.getMessage());
        } finally {
            close(in);
        }
        if (exif == null) {
            return 0;
        }
        // Only the three rotations are handled. Mirrored orientations give 0.
        switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                return 90;
            case ExifInterface.ORIENTATION_ROTATE_180:
                return 180;
            case ExifInterface.ORIENTATION_ROTATE_270:
                return 270;
            default:
                return 0;
        }
    }

    /**
     * Accepts null, so callers can close streams that were never opened. Close failures are only
     * logged.
     */
    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                Log.d(TAG, "Could not close: " + e.getMessage());
            }
        }
    }
}
