package kz.dalbebex.api;

import org.json.JSONObject;

import kz.dalbebex.objects.CategoryItem;

/**
 * Reads the app's objects from server JSON held as org.json objects (the category cache stores
 * categories that way).
 */
public class ApiParser {

    private ApiParser() {
    }

    /**
     * A category's id, its label (the title shown to the user) and its name. Missing fields give
     * null.
     */
    public static CategoryItem parseCategory(JSONObject json) {
        String id = json.has("id") && !json.isNull("id") ? json.optString("id") : null;
        String title = json.has("label") && !json.isNull("label") ? json.optString("label") : null;
        String name = json.has("name") && !json.isNull("name") ? json.optString("name") : null;
        return new CategoryItem(id, title, name);
    }
}
