/*
 * Declares one app-specific permission name as a string constant.
 */
package com.jalvano.onebook;

public final class Manifest {
  public static final class permission {
    public static final String onebook="getui.permission.GetuiService.com.jalvano.onebook";
  }
}
