package com.bellalia.dgrouppatient.utils;

import android.graphics.Bitmap;

import com.bellalia.common.utils.BitmapUtils;
import com.bellalia.dgrouppatient.DApplication;

import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

/**
 * Makes a smaller copy of a picture for upload: at most 1280 pixels a side, saved as a JPEG of the
 * given quality (0-100) in the app's cache. A file that is missing or is not a picture gives
 * FileNotFoundException, so that the caller can send the original instead.
 */
public class FileUtil {

    private static final int MAX_SIDE = 1280;

    /** The path of the smaller copy. */
    public static String compressImage(String path, int quality) throws FileNotFoundException {
        return compressImageToFile(path, quality).getPath();
    }

    /** The smaller copy. */
    public static File compressImageToFile(String path, int quality) throws FileNotFoundException {
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromFile(path, MAX_SIDE, MAX_SIDE);
        if (bitmap == null) {
            throw new FileNotFoundException("not a picture: " + path);
        }
        int longest = Math.max(bitmap.getWidth(), bitmap.getHeight());
        if (longest > MAX_SIDE) {
            float scale = (float) MAX_SIDE / longest;
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            if (scaled != bitmap) {
                bitmap.recycle();
                bitmap = scaled;
            }
        }
        File dir = new File(DApplication.getUniqueInstance().getCacheDir(), "compress");
        dir.mkdirs();
        File out = new File(dir, System.currentTimeMillis() + "_" + new File(path).getName() + ".jpg");
        FileOutputStream stream = new FileOutputStream(out);
        try {
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream);
        } finally {
            bitmap.recycle();
            closeQuietly(stream);
        }
        return out;
    }

    /** Closes the stream, if any; a failure to close is only printed. */
    public static void closeQuietly(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /** Closes each stream of the list, then empties it. */
    public static void closeQuietly(List<? extends Closeable> streams) {
        for (Closeable stream : streams) {
            closeQuietly(stream);
        }
        streams.clear();
    }
}
