/*
 * Declares an empty public class with no fields, constructors or methods.
 */
package com.my089.widgets.utils;

public class MathUtil {
}
