package com.bravarex.lib_resource;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.bravarex.lib_resource";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "moduleProduct";
  public static final String FLAVOR_MODULE = "module";
  public static final String FLAVOR_PRODUCT = "product";
}
