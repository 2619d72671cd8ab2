package kz.albevo.sdk.api.favorite;

import java.util.List;

import kz.dalbebex.objects.Favorite;

/**
 * Puts together response from the server to synchronize Favorites by time stamp.
 */
public class FavoriteResponse {
    /**
     * Together these hold one sync batch: the favorites and the server stamp to send on the next
     * sync.
     */
    private List<Favorite> favoriteList;
    /**
     * Kept as the raw string from the server and never parsed here.
     */
    private String lastUpdatedAt;

    public FavoriteResponse(List<Favorite> list, String lastUpdatedAt) {
        this.favoriteList = list;
        this.lastUpdatedAt = lastUpdatedAt;
    }

    public List<Favorite> getFavoriteList() {
        return favoriteList;
    }

    public String getLastUpdatedAt() {
        return lastUpdatedAt;
    }
}
