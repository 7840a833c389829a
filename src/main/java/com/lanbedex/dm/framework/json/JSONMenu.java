package com.lanbedex.dm.framework.json;

/**
 * A menu item from the server's menu configuration: a screen (or case tab) with its title and tags.
 */
public class JSONMenu {
    private String menuItemID;
    private String menuItemType;
    private String screenID;
    private String title;
    private String[] tags;

    public String getMenuItemID() {
        return menuItemID;
    }

    public String getMenuItemType() {
        return menuItemType;
    }

    public String getScreenID() {
        return screenID;
    }

    public String getTitle() {
        return title;
    }

    public String[] getTags() {
        return tags;
    }
}
