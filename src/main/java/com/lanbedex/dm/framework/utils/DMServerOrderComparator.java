package com.lanbedex.dm.framework.utils;

import java.util.Comparator;

/** Orders items by the position the server sent them in, lowest first. */
public class DMServerOrderComparator implements Comparator<Integer> {

    @Override
    public int compare(Integer order1, Integer order2) {
        return Integer.compare(order1, order2);
    }
}
