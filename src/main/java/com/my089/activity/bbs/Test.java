/*
 * Declares an empty class with no members.
 */
package com.my089.activity.bbs;

public class Test {
}
