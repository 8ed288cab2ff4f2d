/*
 * Holds selected bitmaps, their paths, a count and an enabled flag as mutable static fields that
 * any class can read and change.
 */
package com.my089.utils;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.List;

public class Bimp {
	public static List<Bitmap> bitmaps = new ArrayList<Bitmap>();
	public static List<String> paths = new ArrayList<String>();
	public static int count = 0;
	public static boolean enabled = true;


}
