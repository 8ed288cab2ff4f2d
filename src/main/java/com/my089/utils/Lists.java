/*
 * Offers one null-tolerant check for whether a raw List holds at least one element.
 */
package com.my089.utils;

import java.util.List;

/**
 * Lists
 * 列表工具类
 */
public class Lists {

    /**
     * Returns true only when the list is non-null and its size is above zero, so null and empty
     * both give false.
     */
    public static boolean isNotEmpty(List cityEntities) {

        if(cityEntities != null && cityEntities.size() > 0) {
            return true;
        } else {
            return false;
        }
    }
}
