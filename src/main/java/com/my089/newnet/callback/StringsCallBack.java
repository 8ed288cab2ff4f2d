/*
 * A String-typed callback base; parseBody stays the base version, which returns null.
 */
package com.my089.newnet.callback;

import com.my089.utils.Logger;

public abstract class StringsCallBack extends AbstractCallBack<String>{
    private final String tag = "StringCallBack";

    private Logger logger = Logger.getInstance();

}
