package com.bellalia.projectshare.archive;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import com.bellalia.imsdk.archive.entity.ArchiveItem;
import com.bellalia.projectshare.ui.PhotoViewerActivity;

/**
 * Opens the files of the patient's archive.
 */
public class ArchiveUtils {

    /**
     * Shows an archive file: a picture in the photo viewer, any other file in the app that
     * opens its format. type is the archive code of the card (13: a file sent in chat) and
     * from where it was opened ("im"); neither changes how the file opens.
     */
    public static void goArchiveDetailActivity(Context context, int type, ArchiveItem item, String from) {
        String format = item.format == null ? "" : item.format.toLowerCase();
        if (format.startsWith(".")) {
            format = format.substring(1);
        }
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(format);
        if (mimeType != null && mimeType.startsWith("image/")) {
            Intent intent = new Intent(context, PhotoViewerActivity.class);
            intent.putExtra(PhotoViewerActivity.INTENT_EXTRA_IMAGE_URL, item.uri);
            context.startActivity(intent);
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(item.uri), mimeType == null ? "*/*" : mimeType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(context, "没有可以打开" + item.name + "的应用", Toast.LENGTH_SHORT).show();
        }
    }
}
