package com.bellalia.dgrouppatient.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.bellalia.gallery.CustomGalleryActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Taking a picture with the camera, picking one from the gallery, and cropping one; each answers
 * the activity with the request code given.
 */
public class CameraUtil {

    /** The media type of a picture. */
    public static final int MEDIA_TYPE_IMAGE = 1;

    /**
     * A new file for a picture, in the app's picture folder, named after the time; the camera or the
     * cropper writes into it. Only pictures are made, whatever the type.
     */
    public static Uri getOutputMediaFileUri(Context context, int type) {
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = new File(context.getFilesDir(), Environment.DIRECTORY_PICTURES);
        }
        dir.mkdirs();
        String name = "IMG_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS").format(new Date()) + ".jpg";
        return Uri.fromFile(new File(dir, name));
    }

    /** Opens the camera, which writes the picture to outputUri. */
    public static void captureImage(Activity activity, Uri outputUri, int requestCode) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
        activity.startActivityForResult(intent, requestCode);
    }

    /** Opens the app's gallery to pick one picture; its path comes back as "allPath". */
    public static void pickImageSimple(Activity activity, int requestCode) {
        CustomGalleryActivity.openUi(activity, false, requestCode);
    }

    /**
     * Opens the cropper on the picture at source, with the frame's aspect ratio aspectX:aspectY, and
     * has it write the crop, outputX by outputY pixels, as a JPEG to output.
     */
    public static void cropImage(Activity activity, Uri source, Uri output, int requestCode,
                                 int aspectX, int aspectY, int outputX, int outputY) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(source, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", aspectX);
        intent.putExtra("aspectY", aspectY);
        intent.putExtra("outputX", outputX);
        intent.putExtra("outputY", outputY);
        intent.putExtra("scale", true);
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        activity.startActivityForResult(intent, requestCode);
    }
}
