package com.my089.interfaces;

/**
 * Marks a member that obfuscation must keep under its name (methods called from JavaScript).
 */
public @interface NotProguard {
}
