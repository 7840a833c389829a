package com.lanbedex.dm.framework.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * Locates the app's cached files (form definitions under files/forms) and shares them with other
 * apps through the app's FileProvider ("packageName.fileprovider").
 */
public class BaseFileCacheUtil {

    private final Context context;

    public BaseFileCacheUtil(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Directory of the stored form definitions, created on first use. */
    public String getFormsPath() {
        File forms = new File(context.getFilesDir(), "forms");
        forms.mkdirs();
        return forms.getAbsolutePath();
    }

    /** Offers the file to other apps through the share chooser, typed by its extension (e.g. ".pdf"). */
    public void shareInternalFile(Activity activity, String filePath, String extension, String shareName) {
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".fileprovider", new File(filePath));
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension.replace(".", ""));
        Intent send = new Intent(Intent.ACTION_SEND)
                .setType(mimeType != null ? mimeType : "application/octet-stream")
                .putExtra(Intent.EXTRA_STREAM, uri)
                .putExtra(Intent.EXTRA_SUBJECT, new File(shareName).getName())
                .addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, null));
    }
}
