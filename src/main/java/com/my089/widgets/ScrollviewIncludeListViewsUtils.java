/*
 * Declares a public class with no fields or methods.
 */
package com.my089.widgets;

public class ScrollviewIncludeListViewsUtils {

}
