/*
 * Empty holder; its nested permission class declares no permissions.
 */
package com.my089;

public final class Manifest {
  public static final class permission {
  }
}
