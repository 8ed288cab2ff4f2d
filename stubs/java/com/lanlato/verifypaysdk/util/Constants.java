package com.lanlato.verifypaysdk.util;

/**
 * Stand-in for the payment SDK's Constants (vendor code, absent from the tree). The vendor's H5
 * cashier cannot be reached here and no address of it is given: the cashier opens an empty page,
 * so a payment can only be left unpaid (back, or the SDK's load timeout).
 */
public final class Constants {

    private Constants() {
    }

    /** The cashier page for environment ("1" production, else test). */
    public static String getH5Url(String environment) {
        return "about:blank";
    }
}
