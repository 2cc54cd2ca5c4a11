/*
 * Helpers for a saved video: one makes it visible to the gallery, and the other opens it in a
 * player through a content URI.
 */
package com.android.dewatering.video.tools;

import android.content.Context;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

public class OpenFileUtils {
    public static void updateFileInGallery(Context context, File file) {
        // The scan runs asynchronously and has no callback, so the gallery may list the file only
        // some time after this returns.
        MediaScannerConnection.scanFile(context, new String[]{file.getPath()}, null, null);
    }

    public static void openVideoFileIntent(Context context, File file) {
        // The authority must match a FileProvider declared as the package name plus .fileprovider,
        // and the file must lie under one of its configured paths, or getUriForFile throws
        // IllegalArgumentException.
        Uri uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "video/*");
        // The read grant lets the chosen player open the content URI without any storage
        // permission of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
