package com.bravarex.glass.lib_video;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean debug = Boolean.parseBoolean(null);
  public static final String applicationId = "com.bravarex.glass.lib_video";
  public static final String buildType = "release";
  public static final String flavor = "moduleProduct";
  public static final String flavorModule = "module";
  public static final String flavorProduct = "product";
}
