/*
 * Holds an x/y position in int fields starting at 0, plus three state constants that the class
 * itself does not use.
 */
package com.my089.widgets;

public class Point {
	public static int STATE_DEFAULT = 0;
	public static int STATE_FIRST = 1;
	public static int STATE_SECOND = 2;
	
	public int posX = 0;
	public int posY = 0;
}
