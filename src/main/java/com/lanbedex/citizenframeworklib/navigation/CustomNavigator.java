package com.lanbedex.citizenframeworklib.navigation;

import androidx.core.util.Pair;

import java.util.List;

/**
 * The app's own navigation screens, keyed by the menu IDs the server sends.
 */
public interface CustomNavigator {

    List<Pair<String, NavigationUtil.NavigationItem>> listCustomNavigationItems();

    String getApplicationFormsScreenID();
}
