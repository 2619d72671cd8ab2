package kz.dalbebex.objects;

/**
 * A category's id and title, as ApiParser reads them from the category JSON.
 */
public class CategoryItem {

    private final String mId;
    private final String mTitle;

    public CategoryItem(String id, String title) {
        mId = id;
        mTitle = title;
    }

    public String getId() {
        return mId;
    }

    public String getTitle() {
        return mTitle;
    }
}
