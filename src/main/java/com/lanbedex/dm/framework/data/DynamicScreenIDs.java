package com.lanbedex.dm.framework.data;

import java.util.Arrays;
import java.util.List;

/**
 * Splits a full screen ID ("LIST_SCREEN/DETAIL_SCREEN") into the screen IDs of its view stack.
 */
public class DynamicScreenIDs {

    private final List<String> screenIDs;

    public DynamicScreenIDs(String fullScreenID) {
        screenIDs = Arrays.asList(fullScreenID.split("/"));
    }

    public List<String> listScreenIDs() {
        return screenIDs;
    }

    public String getListScreenID() {
        return screenIDs.get(0);
    }
}
