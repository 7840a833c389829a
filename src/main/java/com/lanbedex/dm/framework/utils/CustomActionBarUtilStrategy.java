package com.lanbedex.dm.framework.utils;

/** Lets the app add its own icons to the action bar of the current screen. */
public interface CustomActionBarUtilStrategy {
    void addCustomIcons(androidx.fragment.app.FragmentActivity activity, androidx.fragment.app.Fragment currentFragment, android.view.Menu menu);
}
