/*
 * Supplies a credentials map, which Request.setAuthorisation copies and merges into headers.
 */
package kz.albevo.network.model;

import java.util.Map;

public interface Auth {
    Map<String, String> getCredentials();
}
