package kz.albevo.sdk.auth;

/**
 * Read-only site, endpoint, project and app key settings, implemented by BasicNetworkCredentials.
 */
public interface NetworkCredentials {

    String getWebsite();

    String getEndPoint();

    String getAuthEndpoint();

    String getProject();

    String getAppId();

    String getAppKey();
}
