package com.bravarex.glass.module_login;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bravarex.glass.module_login";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "moduleProduct";
  public static final String FLAVOR_module = "module";
  public static final String FLAVOR_product = "product";
}
