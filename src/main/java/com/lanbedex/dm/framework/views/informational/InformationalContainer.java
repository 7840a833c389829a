/*
 * Declares how a screen manages informational banners under string keys: an InformationalView is
 * added under a key, then its listener, text and visibility are set or queried through that same
 * key, with optional animation.
 */
package com.lanbedex.dm.framework.views.informational;

import android.view.ViewGroup;

/**
 * A screen that holds informational banners, each under a key.
 */
public interface InformationalContainer {

    ViewGroup getViewGroup();

    /**
     * Registers the banner that every later call with the same key acts on.
     */
    void addInformational(String key, InformationalView informationalView);

    void setInformationalListener(String key, InformationalView.InformationalListener listener);

    void setInformationalText(String key, String text);

    boolean isInformationalDisplayed(String key);

    void showInformational(String key, boolean animate);

    void hideInformational(String key, boolean animate);
}
