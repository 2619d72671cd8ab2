/*
 * Contract for building a URI string from an id, a platform and a content type.
 */
package kz.dalbebex.utils;

public interface UriWrapper {
    String getUriString(String id, String platform, String contentType);
}
