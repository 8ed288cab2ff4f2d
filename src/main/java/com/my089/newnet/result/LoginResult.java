/*
 * Serializable type with no fields or methods of its own.
 */
package com.my089.newnet.result;

import java.io.Serializable;

public class LoginResult implements Serializable{
}
