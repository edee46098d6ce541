package com.bellalia.dgrouppatient;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class Manifest {
  public static final class permission {
    /**
     * Generated from the manifest; change it there, not here.
     */
    public static final String MIPUSH_RECEIVE="com.bellalia.dgrouppatient.permission.MIPUSH_RECEIVE";
  }
}
