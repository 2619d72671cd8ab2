/*
 * Declares a favorite flag that can be read, set or inverted, plus an added date and a text note.
 */
package kz.albevo.sdk.api.favorite;

public interface FavoriteItem {

    boolean isFavorite();
    void invertFavorite();
    void setIsFavorite(boolean isFavorite);
    long getFavoriteAddedDate();

    void setNote(String note);
    String getNote();
}
