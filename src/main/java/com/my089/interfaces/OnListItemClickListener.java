package com.my089.interfaces;

/**
 * A click on a list row: its position and the row's item (or the list type). Adapters call either
 * name; an implementation overrides one of the two, and the other hands the click on to it.
 */
public interface OnListItemClickListener {
    default void onListItemClick(int position, Object item) {
        onItemClick(position, item);
    }

    default void onItemClick(int position, Object item) {
        onListItemClick(position, item);
    }
}
