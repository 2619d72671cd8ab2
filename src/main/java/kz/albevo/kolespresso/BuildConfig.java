package kz.albevo.kolespresso;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "kz.albevo.kolespresso";
  public static final String BUILD_TYPE = "release";
  public static final String DATAGENERATOR_ENDPOINT = "http://api.example/ms/data-generator";
}
