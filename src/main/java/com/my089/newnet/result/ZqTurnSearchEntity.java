/*
 * Declares a serializable type with no fields or methods, so its instances carry no data.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class ZqTurnSearchEntity implements Serializable{
}
