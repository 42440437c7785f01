package com.jalvavan.dutchlady;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Permission name carries the app package as prefix, keeping it unique to this app.
     */
    public static final String MIPUSH_RECEIVE = "com.jalvavan.dutchlady.permission.MIPUSH_RECEIVE";
  }
}
