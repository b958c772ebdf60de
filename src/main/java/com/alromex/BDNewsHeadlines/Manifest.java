/*
 * Holds the C2D_MESSAGE permission name as a string constant for code that needs it.
 */
package com.alromex.BDNewsHeadlines;

public final class Manifest {
  public static final class permission {
    public static final String C2D_MESSAGE = "com.sharktube.BDNewsHeadlines.permission.C2D_MESSAGE";
  }
}
