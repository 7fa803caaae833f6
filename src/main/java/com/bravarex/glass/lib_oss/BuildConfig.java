package com.bravarex.glass.lib_oss;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bravarex.glass.lib_oss";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "moduleProduct";
  public static final String FLAVOR_MODULE = "module";
  public static final String FLAVOR_PRODUCT = "product";
}
