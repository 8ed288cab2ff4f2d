/*
 * Declares an empty class with no fields or methods.
 */
package com.my089.utils;

public class ValidateSign {

}
