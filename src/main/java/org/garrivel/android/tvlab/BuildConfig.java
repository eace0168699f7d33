package org.garrivel.android.tvlab;

/** Automatically generated file. DO NOT MODIFY */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.tvcomfort.net";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "tvcomfortMoidomMobile";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0.1";
  public static final String FLAVOR_provider = "moidom";
  public static final String SERVICE_ADDITION_LIST = "";
  public static final String FLAVOR_platform = "mobile";
  public static final Boolean BUILD_FOR_TESTER = false;
  public static final String FLAVOR_brand = "tvcomfort";
  public static final boolean CUSTOM_APP_UPDATE = false;
  public static final String PLATFORM = "playmobile";
  public static final Boolean FREE_ACCESS = BuildConfig.BUILD_FOR_TESTER;
  public static final String DEFAULT_LOGIN_NAME = "40";
  public static final String EXCLUDE_UI_PART = "";
  public static final String MEDIA_PLAYER = "EXOMEDIA";
  public static final String LANGUAGE_SECONDARY = "en";
  public static final String MEGOGO_PUB = "<megogo-public-key>";
  public static final String TV_CATEGORY_ICON_PREFIX = "ic_tv_categories_garnelio_02";
  public static final String DEFAULT_LOGIN_PASS = "<default-login-pass>";
  public static final boolean SUBSCRIPTION = true;
  public static final String LANGUAGE_DEFAULT = "ru";
  public static final String MEGOGO_PRI = "<megogo-private-key>";
  public static final String SIGNUP_URL = "https://signup.example/registration?utm_source=googleplay&utm_medium=appmobile";
}
