package kz.dalbebex.objects;

/**
 * A category's id, title and dot-joined name (e.g. "sell.flat"), as ApiParser reads them from the
 * category JSON.
 */
public class CategoryItem {

    private final String mId;
    private final String mTitle;
    private final String mName;

    public CategoryItem(String id, String title, String name) {
        mId = id;
        mTitle = title;
        mName = name;
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getName() {
        return mName;
    }
}
