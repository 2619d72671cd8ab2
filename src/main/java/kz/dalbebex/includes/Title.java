/*
 * Builds a Russian listing headline from a JSONObject with flat dotted keys, choosing a template
 * by a numeric type code. The public get stores the object in a static field, and every private
 * helper reads that field. The helpers are therefore only meaningful inside that call, and
 * concurrent callers overwrite each other's object. Missing fields become "" or 0, so a title
 * still comes out, for example "-комнатная" when "live.rooms" is absent.
 */
package kz.dalbebex.includes;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Title {

    /**
     * This is replaced on every call and never cleared.
     */
    private static JSONObject data;

    /**
     * For type 2 with "live.rooms" set to "3" and "rent.period" set to 2, the result is
     * "3-комнатная помесячно". Area titles contain sup and small tags, so they display correctly
     * only where rendered as HTML. Unlisted types return "".
     */
    public static String get(JSONObject object, int type) {
        data = object;

        switch (type) {
            case 1:
                return get("live.rooms") + "-комнатная";
            case 2:
                return get("live.rooms") + "-комнатная " + getPeriod();
            case 3:
                return get("live.rooms") + "-комнатный (" + get("live.square") + "м<sup><small>2</small></sup>, " + get("land.square") + " соток)";
            case 4:
                return get("live.rooms") + "-комнатный (" + get("live.square") + "м<sup><small>2</small></sup>, " + get("land.square") + " соток) " + getPeriod();
            case 5:
                return "Дача с участком в " + get("land.square") + " сот.";
            case 6:
                return "Дача с участком в " + get("land.square") + " сот. " + getPeriod();
            case 7:
            case 8:
                // An empty or missing "com.square" gives the bare noun without an area.
                if (get("com.square").equals("")) {
                    return "Здание";
                } else {
                    return "Здание площадью " + get("com.square") + "м<sup><small>2</small></sup>";
                }
            case 9:
                // When "live.rooms" is 2, the text reads "2-комнаты".
                return get("live.rooms") + "-" + Lang.roomPlurals(getInt("live.rooms"));
            case 10:
            case 11:
                if (get("com.square").equals("")) {
                    return "Магазин";
                } else {
                    return "Магазин площадью " + get("com.square") + "м<sup><small>2</small></sup>";
                }
            case 12:
            case 13:
                if (get("com.square").equals("")) {
                    return "Офис";
                } else {
                    return "Офис площадью " + get("com.square") + "м<sup><small>2</small></sup>";
                }
            case 14:
                return "Участок " + get("land.square") + " соток";
            case 15:
            case 16:
                return Lang.buildingType(getInt("indust.building_type"));
            case 17:
            case 18:
                return getOthers();
            case 43:
                return "Возьму " + Lang.rentTakeTypes(getInt("rent.take_type"));
            case 44:
            case 45:
                if (get("com.square").equals("")) {
                    return "Помещение";
                } else {
                    return "Помещение площадью " + get("com.square") + "м<sup><small>2</small></sup>";
                }
            default:
                return "";
        }
    }

    private static String get(String key) {
        try {
            // The value is returned as a trimmed string, and a missing key gives "".
            return data.getString(key).trim();
        } catch (JSONException e) {
            return "";
        }
    }

    private static int getInt(String key) {
        try {
            // A numeric string such as "3" is read as 3. A missing or non-numeric value gives 0,
            // and the Lang lookups map 0 to "".
            return data.getInt(key.trim());
        } catch (JSONException e) {
            return 0;
        }
    }

    private static String getPeriod() {
        return Lang.rentPeriod(getInt("rent.period"));
    }

    /**
     * Joins the estate-type words for the key names of the "estate.type" object, separated by
     * commas. If the names are "2" and "3", the loop builds "торговля, общепит", and the result is
     * "Торговля, общепит". An unknown code is skipped unless it is the last one. A missing object
     * is logged and yields "".
     */
    private static String getOthers() {
        String types = "";
        try {
            JSONArray array = data.getJSONObject("estate.type").names();

            if (array != null) {
                int length = array.length();
                for (int i = 1; i <= length; i++) {
                    if (i == length) types += Lang.estateType(array.getInt(i - 1));
                    else if (!Lang.estateType(array.getInt(i - 1)).equals("")) {
                        types += Lang.estateType(array.getInt(i - 1)) + ", ";
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Only the first character is upper-cased; the rest stay as built.
        if (!types.equals("")) types = types.substring(0, 1).toUpperCase() + types.substring(1);

        return types;
    }

}
