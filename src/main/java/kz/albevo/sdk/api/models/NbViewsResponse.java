/*
 * Wraps a map from item id to view counts, and a lookup returns the counts for an id or null when
 * the id is absent.
 */
package kz.albevo.sdk.api.models;

import java.util.Map;

public class NbViewsResponse {
    private Map<String, NbViewsItem> mData;

    public NbViewsResponse(Map<String, NbViewsItem> aData) {
        mData = aData;
    }

    public NbViewsItem getNbViewsFor(final String aId) {
        if (mData.containsKey(aId)) {
            return mData.get(aId);
        }

        return null;
    }
}
