package com.bralarix.graphicaudio;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.bralarix.graphicaudio";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "prod";
  public static final int VERSION_CODE = 2024092616;
  public static final String VERSION_NAME = "3.0.3";
  public static final String FIREBASE_DYNAMIC_LINK = "app-links.example";
  public static final boolean GA_DATABASE_LOG = false;
  public static final String serverUrl = "https://www.app-server.example";
}
