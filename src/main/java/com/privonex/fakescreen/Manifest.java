/*
 * Holds the package's C2D_MESSAGE permission name as a constant.
 */
package com.privonex.fakescreen;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE="com.privonex.fakescreen.permission.C2D_MESSAGE";
  }
}
