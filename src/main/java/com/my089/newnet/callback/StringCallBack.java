/*
 * Passes the UTF-8 body text through unchanged as T; the unchecked cast holds only when T is
 * String.
 */
package com.my089.newnet.callback;

import com.my089.utils.Logger;

@Deprecated
public abstract class StringCallBack<T> extends AbstractCallBack<T> {
    private final String tag = "StringCallBack";

    private Logger logger = Logger.getInstance();

    @Override
    protected T parseBody(String content) {
        logger.debug(tag, "bindData--------------- content= " + content);
        return (T) content;
    }

}
