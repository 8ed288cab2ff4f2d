/*
 * Declares an empty class whose only constructor just calls Object's constructor.
 */
package com.my089.widgets.utils;

public class RoundUtil {
	public RoundUtil() {
		super();
	}
}
