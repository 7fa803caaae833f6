package com.bravarex.glass.lib_basemodel;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");

  public static final String BUILD_TYPE = "release";

  public static final String APPLICATION_ID = "com.bravarex.glass.lib_basemodel";

  public static final String FLAVOR = "moduleProduct";

  public static final String FLAVOR_product = "product";

  public static final String FLAVOR_module = "module";
}
