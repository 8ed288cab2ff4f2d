package com.umeng.socialize;

/**
 * Stand-in for the UMeng share SDK's Config (not served by any registry): the two switches the
 * app sets; the stand-in has no store to jump to and logs nothing, so they are only kept.
 */
public final class Config {

    public static boolean DEBUG;
    public static boolean isJumptoAppStore;

    private Config() {
    }
}
