package kz.dalbebex;

/**
 * Build constants of the app, in the form the Android build generates them. The endpoint defaults
 * are those of the release build; BuildConfigController chooses and overrides them at run time.
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "kz.dalbebex";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "google";
  public static final int VERSION_CODE = 231025;
  public static final String VERSION_NAME = "23.10.25";
  public static final boolean REPORT_ANALYTICS = true;
  public static final String PACKAGE = "kz.dalbebex";
  public static final String PLATFORM = "android";
  public static final String APP_STORE = "google";
  public static final String APP_ID = "android";
  public static final String APP_KEY = "YOUR_APP_KEY";
  public static final String API_ENDPOINT = "https://api.listings.example/";
  public static final String API_PAY_ENDPOINT = "https://api.listings.example/";
  public static final String PAY_ENDPOINT = "https://pay.listings.example/";
  public static final String APP_ENDPOINT = "https://app.listings.example/";
  public static final String BFF_ENDPOINT = "https://bff.listings.example/";
  public static final String AUTH_ENDPOINT = "https://id.torvilio.kz/";
  public static final String WEBSOCKET_ENDPOINT = "wss://chat.dalbebex.kz/";
  public static final String MICROSERVICE_ENDPOINT = "https://ms.listings.example/";
  public static final String WEBVIEW_ENDPOINT = "https://m.listings.example/";
  public static final String WEBSITE_ENDPOINT = "https://listings.example/";
  public static final String MESSAGE_ENDPOINT = "https://chat.dalbebex.kz/";
  public static final String NPS_ENDPOINT = "https://nps.listings.example/";
}
