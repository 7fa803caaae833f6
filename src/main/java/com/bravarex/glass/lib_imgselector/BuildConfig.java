package com.bravarex.glass.lib_imgselector;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.bravarex.glass.lib_imgselector";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "moduleProduct";
  public static final String MODULE_DIMENSION = "module";
  public static final String PRODUCT_DIMENSION = "product";
}
