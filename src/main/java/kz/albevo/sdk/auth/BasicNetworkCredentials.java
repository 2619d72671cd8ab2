/*
 * Immutable NetworkCredentials holder. Its constructor checks each of the six strings with
 * Utils.isEmpty in parameter order and throws IllegalArgumentException at the first one that
 * fails. The getters then return the stored values unchanged.
 */
package kz.albevo.sdk.auth;

import kz.albevo.sdk.util.Utils;

public class BasicNetworkCredentials implements NetworkCredentials {

    private final String mWebsite;
    private final String mEndPoint;
    private final String mAuthEndpoint;
    private final String mProject;
    private final String mAppId;
    private final String mAppKey;

    /**
     * The secretKey argument is stored as mAppKey and returned by getAppKey, which is why its
     * error message names appKey instead of secretKey.
     */
    public BasicNetworkCredentials(String website, String endpoint, String authEndpoint,
                                   String project, String appId, String secretKey) {
        if (Utils.isEmpty(website)) {
            throw new IllegalArgumentException("website cannot be empty");
        }

        if (Utils.isEmpty(endpoint)) {
            throw new IllegalArgumentException("endPoint cannot be empty");
        }

        if (Utils.isEmpty(authEndpoint)) {
            throw new IllegalArgumentException("authEndpoint cannot be empty");
        }

        if (Utils.isEmpty(project)) {
            throw new IllegalArgumentException("project cannot be empty");
        }

        if (Utils.isEmpty(appId)) {
            throw new IllegalArgumentException("appId cannot be empty");
        }

        if (Utils.isEmpty(secretKey)) {
            throw new IllegalArgumentException("appKey cannot be empty");
        }

        // These assignments run only after every check has passed, so a constructed instance never
        // holds a value that was rejected.
        mWebsite = website;
        mAppId = appId;
        mAppKey = secretKey;
        mEndPoint = endpoint;
        mAuthEndpoint = authEndpoint;
        mProject = project;
    }

    @Override
    public String getWebsite() {
        return mWebsite;
    }

    @Override
    public String getEndPoint() {
        return mEndPoint;
    }

    @Override
    public String getAuthEndpoint() {
        return mAuthEndpoint;
    }

    @Override
    public String getProject() {
        return mProject;
    }

    @Override
    public String getAppId() {
        return mAppId;
    }

    @Override
    public String getAppKey() {
        return mAppKey;
    }
}
