/*
 * Declares an empty public class with no fields or methods.
 */
package com.my089.utils;

public class ProjectRowViewUtil {
}
