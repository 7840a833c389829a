package com.lanbedex.dm.framework.utils;

import android.content.Context;
import android.widget.ImageView;

import com.lanbedex.dm.framework.db.Client;

import org.odk.collect.android.views.TextShapeDrawable;

/**
 * Shows client pictures. Clients carry no photo in this app's data, so a thumbnail is the
 * client's initials drawable.
 */
public class BaseImageUtil {

    public void getPhotoThumbnail(Context context, Client client, ImageView imageView, boolean forceReload,
                                  TextShapeDrawable placeholder) {
        imageView.setImageDrawable(placeholder);
    }
}
