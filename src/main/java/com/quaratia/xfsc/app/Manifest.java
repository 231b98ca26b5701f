/*
 * Defines the custom push permission name as a string constant.
 */
package com.quaratia.xfsc.app;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.quaratia.xfsc.app.permission.JPUSH_MESSAGE";
  }
}
