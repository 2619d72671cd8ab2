/*
 * Keeps a local SQLite copy of a region tree and answers lookups over it. saveRegionsToDB replaces
 * the whole table from an id-keyed map of API regions, and every read method then queries the same
 * database handle opened in the constructor. Rows are linked by parent_id, with search_parent_id
 * as a second link used by the district searches; parent id "0" marks a top-level row, and several
 * queries treat id "1" as a special root. Readers turn cursor rows into Region objects by column
 * position, and the public readers log errors and return an empty list, null, -1 or "" instead of
 * throwing.
 */
package kz.dalbebex.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.provider.BaseColumns;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import kz.albevo.sdk.util.Logger;
import kz.dalbebex.objects.Region;
import kz.dalbebex.region.data.model.ApiRegion;

public class DBRegions implements RegionsContract {

    private final String TAG = Logger.makeLogTag("DBRegions");

    public static final String TABLE_NAME = "tbl_regions";

    /**
     * Single handle used by every query and write in this class.
     */
    private final SQLiteDatabase db;

    public DBRegions() {
        db = DatabaseHelper.getInstance().getWritableDatabase();
    }


    /**
     * The delete and all inserts are committed together in one transaction. Each region's parent
     * title is resolved from the same map, and it stays null when the parent id is null or not in
     * the map.
     */
    public void saveRegionsToDB(Map<String, ApiRegion> regionsMap) {
        db.beginTransaction();
        // Clears all earlier rows first, so regions absent from the new map disappear.
        db.delete(TABLE_NAME, null, null);

        for (ApiRegion region : regionsMap.values()) {
            String parentTitle = null;
            String parentId = region.getParentId();

            if (parentId != null) {
                ApiRegion parentRegion = regionsMap.get(parentId);
                if (parentRegion != null) {
                    parentTitle = parentRegion.getName();
                }
            }
            insertRegion(region, parentTitle);
        }
        // Marking success before endTransaction is what commits; without it the delete and the
        // inserts roll back.
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    private void insertRegion(ApiRegion region, String parentTitle) {
        String regionTitle = region.getName();
        // A null parent id is stored as "0", the top-level marker that getAbroadEstate and
        // getFullRegionById test for.
        String parentId = region.getParentId() == null ? "0" : region.getParentId();

        ContentValues values = new ContentValues();
        values.put(BaseColumns._ID, region.getId());
        values.put("title", regionTitle);
        // Searches match against this lowercased copy with LIKE patterns that are lowercased the
        // same way; the column is left out when the title is null.
        if (regionTitle != null) {
            values.put("title_lower_case", regionTitle.toLowerCase());
        }
        values.put("nameInPrepositionalCase", region.getNameInPrepositionalCase());
        values.put("parent_id", parentId);
        values.put("map_lat", region.getMapLat());
        values.put("map_lon", region.getMapLon());
        values.put("zoom", region.getMapZoom());
        values.put("region_type", region.getType());
        values.put("weight", region.getWeight());
        values.put("has_children", region.getHasSubregions());
        values.put("parent_title", parentTitle);
        values.put("level", region.getLevel());
        values.put("alias", region.getAlias());
        values.put("search_parent_id", region.getSearchParentId());
        values.put("has_street", region.getHasStreet());

        db.insert(TABLE_NAME, null, values);
    }

    @Override
    public List<Region> getPopularCities() {
        // Up to ten rows of type city, lowest weight first.
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE region_type = ? " +
                "ORDER BY weight ASC LIMIT 10";
        String[] args = {"city"};
        return queryRegions(query, args);
    }

    @Override
    public List<Region> getAllRegions() {
        // Direct children of the row with id 1 that have type region.
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE parent_id = ? AND region_type = ?";
        String[] args = {"1", "region"};
        return queryRegions(query, args);
    }

    public List<Region> getAllCountries() {
        // Every country row except id 1.
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE region_type = ? AND " + BaseColumns._ID + " != ?";
        String[] args = {"country", "1"};
        return queryRegions(query, args);
    }

    public List<Region> getChildRegions(String parentRegionId) {
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE parent_id = ?";
        String[] args = {parentRegionId};
        return queryRegions(query, args);
    }

    /**
     * Returns the region itself followed by its ancestors, nearest first, by looking up parentId
     * until a lookup finds no row. Example: region 5 with parent 3, whose parent is 1, whose
     * parent_id is "0", gives [5, 3, 1], provided no row has id 0.
     */
    public List<Region> getParentRegions(String regionId) {
        List<Region> regions = new ArrayList<>();

        Region region = getRegionById(regionId);

        while (region != null) {
            regions.add(region);
            region = getRegionById(region.parentId);
        }

        return regions;
    }

    public List<Region> getDistrictsWithMicroDistricts(String regionId) {
        // The first SELECT takes direct children and rows linked through search_parent_id; the
        // second adds the children of those rows, one level deeper. UNION ALL keeps duplicates, so
        // a row reachable both ways appears twice, and the final ORDER BY sorts the combined
        // result by weight.
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE parent_id = ?" +
                " OR search_parent_id = ?" +
                " UNION ALL " +
                "SELECT * FROM " + TABLE_NAME + " WHERE parent_id IN " +
                "(SELECT " + BaseColumns._ID + " FROM  " + TABLE_NAME + " WHERE parent_id = ? OR search_parent_id = ?)" +
                " ORDER BY weight ASC";
        String[] args = {regionId, regionId, regionId, regionId};

        return queryRegions(query, args);
    }

    public List<Region> searchDistrictsWithMicroDistricts(String regionId, String selectedId) {
        // selectedId is used as search text: it is lowercased, its quotes are removed and it is
        // wrapped in %, so "Cen" becomes "%cen%".
        String pattern = "%" + selectedId.toLowerCase().replace("'", "").replace("\"", "") + "%";
        String like = "title_lower_case LIKE ?";
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE (parent_id = ?" +
                " OR search_parent_id = ? ) AND " + like +
                " UNION ALL " +
                "SELECT * FROM " + TABLE_NAME + " WHERE parent_id IN " +
                "(SELECT " + BaseColumns._ID + " FROM  " + TABLE_NAME + " WHERE (parent_id = ?" +
                " OR search_parent_id = ?)) " +
                "AND " + like +
                " ORDER BY title";
        // Six arguments in placeholder order: two ids and the pattern for the first SELECT, then
        // the same three for the second.
        String[] args = {regionId, regionId, pattern, regionId, regionId, pattern};

        return queryRegions(query, args);
    }


    /**
     * Returns null when no row has this id or the query fails.
     */
    private Region getRegionById(String regionId) {
        String query = "SELECT * FROM " + TABLE_NAME + " WHERE " + BaseColumns._ID + " = ?";
        String[] args = {regionId};

        Region region = null;
        try (Cursor cursor = db.rawQuery(query, args)) {
            if (cursor.moveToFirst()) {
                region = getRegion(cursor);
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
        }
        return region;
    }

    /**
     * Shared runner for the list queries. It maps every row with getRegion(Cursor) and returns an
     * empty list when nothing matches or the query throws; try-with-resources closes the cursor.
     */
    private List<Region> queryRegions(String query, String[] args) {
        List<Region> regionList = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(query, args)) {
            if (cursor.moveToFirst()) {
                do {
                    regionList.add(getRegion(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
        }
        return regionList;
    }

    /**
     * The id "zn" is a pseudo-parent for the top-level rows other than id 1 (see getAbroadEstate).
     * Any other id returns its direct children, each given parentRegionTitle as its parent title.
     */
    public List<Region> getChildRegions(String parentRegionId, String parentRegionTitle) {
        List<Region> regionList = new ArrayList<>();
        if ("zn".equals(parentRegionId)) {
            return getAbroadEstate(parentRegionTitle);
        }

        try (Cursor cursor = getParentRegionByID(parentRegionId)) {
            if (cursor.moveToFirst()) {
                do {
                    regionList.add(getRegion(cursor, parentRegionTitle));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
        }
        return regionList;
    }

    /**
     * Searches by title through the joined query from query(), so each row also carries its child
     * count. Passing null as selectedId orders the results by title.
     */
    public List<Region> getRegions(String lookup) {

        // The condition names the parent alias because the table is joined to itself.
        String selectQuery = String.format("WHERE parent.%s LIKE ?", "title_lower_case");
        String[] args = {"%" + lookup.toLowerCase().replace("'", "").replace("\"", "") + "%"};

        List<Region> regionList = new ArrayList<>();
        try (Cursor cursor = db.rawQuery(query(selectQuery, null), args)) {
            if (cursor.moveToFirst()) {
                do {
                    // Rows follow query()'s own column list, so they need the mapper that matches
                    // that list, not getRegion.
                    regionList.add(getRegionBySearchString(cursor));
                } while (cursor.moveToNext());
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
        }
        return regionList;
    }

    /**
     * Builds the WHERE clause and its argument list side by side so placeholders and values stay
     * in the same order. Example: lookup "Ast", parentId "5" and exceptions [city, village] give
     * "(parent_id = ? OR search_parent_id = ?) AND title_lower_case LIKE ? AND region_type NOT IN
     * (?, ?)" with args [5, 5, %ast%, city, village].
     */
    public List<Region> searchRegions(String lookup, String parentId, List<String> typeExceptions) {
        String like = "%" + lookup.toLowerCase().replace("'", "").replace("\"", "") + "%";
        StringBuilder query = new StringBuilder();
        List<String> args = new ArrayList<>();

        // A null or empty parentId searches the whole table.
        if (parentId != null && !parentId.isEmpty()) {
            query.append("(");
            query.append("parent_id").append(" = ?");
            query.append(" OR ");
            query.append("search_parent_id").append(" = ?");
            query.append(")");
            query.append(" AND ");
            args.add(parentId);
            args.add(parentId);
        }

        query.append("title_lower_case").append(" LIKE ?");
        args.add(like);

        if (typeExceptions != null && !typeExceptions.isEmpty()) {
            excludeRegionTypesFromQuery(typeExceptions, query);
            args.addAll(typeExceptions);
        }

        // Rows with level 1 or lower are always excluded, and at most 50 rows come back, ordered
        // by weight and then by title.
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " WHERE " + query + " AND level > 1 " + "ORDER BY weight"
                + " ASC, title ASC LIMIT 50";

        return queryRegions(selectQuery, args.toArray(new String[0]));
    }

    /**
     * Joins the titles of the given ids with ", " in one aggregate row, and SQLite does not
     * promise that group_concat keeps the order of regionIds. When no id matches, the aggregate
     * still returns one row holding NULL, so the result is null; "" comes back only when the query
     * fails.
     */
    public String getRegionNames(List<String> regionIds) {
        String query = "SELECT group_concat(title, ', ') FROM " + TABLE_NAME + " WHERE " +
                BaseColumns._ID + " IN (" + placeholders(regionIds.size()) + ")";

        try (Cursor cursor = db.rawQuery(query, regionIds.toArray(new String[0]))){
            if (cursor.moveToFirst()) {
                return cursor.getString(0);
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
        }
        return "";

    }

    /**
     * Comma-separated run of count question marks: 3 gives "?, ?, ?", and 0 gives an empty string.
     */
    private static String placeholders(int count) {
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < count; i++) {
            if (i > 0) {
                builder.append(", ");
            }
            builder.append("?");
        }
        return builder.toString();
    }

    /**
     * Appends only placeholders. The caller must add typeExceptions to its arguments right after
     * the LIKE pattern so the values line up.
     */
    private void excludeRegionTypesFromQuery(List<String> typeExceptions, StringBuilder query) {
        query.append(" AND ");
        query.append("region_type");
        query.append(" NOT IN (");

        for (int i = 0; i < typeExceptions.size(); i++) {
            if (i > 0) {
                query.append(", ");
            }
            query.append("?");
        }
        query.append(")");
    }

    /**
     * Builds a self-join that lists each parent row with the number of rows that name it as
     * parent_id; the LEFT JOIN keeps rows with no children, whose COUNT is 0. selectionString goes
     * before GROUP BY, so it must be a complete WHERE clause or empty. A selectedId of "1" orders
     * by id; anything else, null included, orders by title.
     */
    private String query(String selectionString, String selectedId) {
        String orderBy;
        if ("1".equals(selectedId)) {
            orderBy = BaseColumns._ID;
        } else {
            orderBy = "title";
        }
        // This column order fixes the indexes getRegionBySearchString reads: 0 id, 1 title, 3
        // parent_id, 4 to 7 the map and type fields, 8 alias, 9 has_street, 10 count.
        String query = String.format("SELECT parent.%s, parent.%s, parent.%s, parent.%s " +
                        ", parent.%s, parent.%s, parent.%s, parent.%s, parent.%s, parent.%s" +
                        ", COUNT(child.%s) as count FROM %s as parent ", BaseColumns._ID,
                "title", "title_lower_case", "parent_id",
                "map_lat", "map_lon", "zoom", "region_type",
                "alias", "has_street", BaseColumns._ID, TABLE_NAME);

        query += String.format("LEFT JOIN %s as child ON child.%s = parent.%s %s GROUP BY parent.%s ORDER BY parent.%s",
                TABLE_NAME, "parent_id", BaseColumns._ID, selectionString, BaseColumns._ID, orderBy);

        return query;
    }

    /**
     * Builds a "root, ..., region, " string by collecting titles upward with ";" and then
     * reversing them. Column 1 is the title and column 3 the parent id.
     */
    public String getFullRegionById(String regionId, String parentRegionIdPar) {
        String fullRegionTitle = "";
        String parentRegionId = parentRegionIdPar;
        // The id is escaped into a quoted SQL literal and inlined rather than bound.
        String selectQuery = String.format("SELECT * FROM %s WHERE %s = %s", TABLE_NAME, BaseColumns._ID, clear(regionId));

        try(Cursor cursor = db.rawQuery(selectQuery, null)) {
            if (cursor.moveToFirst()) {
                fullRegionTitle = cursor.getString(1) + ";";
                parentRegionId = cursor.getString(3);
            }

        } catch (Exception e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
        }


        // If no row was found, the walk starts from the caller's parentRegionIdPar instead.
        if (!parentRegionId.equals("0")) {
            int counter = 0;

            // walk up the parent chain, at most five levels
            do {
                selectQuery = String.format("SELECT * FROM %s WHERE %s = %s", TABLE_NAME, BaseColumns._ID, clear(parentRegionId));

                try(Cursor cursor1 = db.rawQuery(selectQuery, null)) {
                    if (cursor1.moveToFirst()) {
                        fullRegionTitle += cursor1.getString(1) + ";";
                        parentRegionId = cursor1.getString(3);
                    } else {
                        // A missing parent row ends the walk.
                        parentRegionId = "0";
                    }

                    counter++;
                    // Caps the walk at five ancestors even when the chain is longer.
                    if (counter == 5) {
                        parentRegionId = "0";
                    }
                } catch (Exception e) {
                    Logger.e(TAG, e.getLocalizedMessage(), e);
                }
            } while (!parentRegionId.equals("0"));

        }

        if (!fullRegionTitle.equals("") && parentRegionId == "1") {
            fullRegionTitle += "Казахстан";
        }

        // split drops the trailing empty piece after the last ";". Example: C under B under A
        // under "0" collects "C;B;A;", splits into [C, B, A] and comes out as "A, B, C, ",
        // trailing separator kept. When nothing was found, the result is ", ".
        String data[] = fullRegionTitle.split(";");

        fullRegionTitle = "";

        for (int i = data.length - 1; i != -1; i--) {
            fullRegionTitle += data[i] + ", ";
        }

        return fullRegionTitle;
    }

    /**
     * The caller owns and must close the returned cursor; the id is inlined as an escaped literal.
     */
    private Cursor getRegionCursorByID(String regionID) {
        return db.rawQuery(String.format("SELECT * FROM %s WHERE %s = %s", TABLE_NAME, BaseColumns._ID, clear(regionID)), null);
    }

    /**
     * Binds the id as a string argument and gives the region an empty parent title. Returns null
     * when there is no row or on error.
     */
    public Region getRegionByID(long regionId) {
        String[] args = {regionId + ""};

        try (Cursor cursor = db.query(TABLE_NAME, null, BaseColumns._ID + "=? ", args, null, null, null)) {
            if (cursor.moveToNext()) {
                return getRegion(cursor, "");
            }
        } catch (Exception ex) {
            Logger.e(TAG, ex.getLocalizedMessage(), ex);
        }
        return null;
    }

    /**
     * Selects the rows whose parent_id equals the id, that is, its children; the caller closes the
     * cursor.
     */
    private Cursor getParentRegionByID(String parentRegionId) {
        String[] args = {parentRegionId};
        return db.query(TABLE_NAME, null, "parent_id=? ", args, null, null, null);
    }

    /**
     * True once the table holds at least one row; a query error counts as not loaded.
     */
    public boolean isRegionsLoaded() {
        try (Cursor cursor = db.rawQuery("SELECT * FROM " + TABLE_NAME + " LIMIT 1", null)) {
            return cursor.moveToFirst();
        } catch (Exception e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
            return false;
        }
    }

    /**
     * Wraps the value in single quotes and doubles any inner quote, making it a SQL string
     * literal.
     */
    private String clear(String value) {
        return DatabaseUtils.sqlEscapeString(value);
    }

    /**
     * Collects the ancestor ids of requestedID, root first, stopping before id 1 and never
     * including requestedID itself. Example: 9 under 5 under 2 under 1 adds 5, then puts 2 in
     * front, and breaks on parent 1, giving [2, 5]. A missing row returns what was gathered so
     * far, while a query error returns an empty list.
     */
    public ArrayList<String> getParentRegionIdsForChild(String requestedID) {
        String regionID = requestedID;
        ArrayList<String> parentRegionIds = new ArrayList<>();
        while (true) {
            try (Cursor cursor = getRegionCursorByID(regionID)) {
                if (cursor != null) {
                    if (cursor.getCount() != 0) {
                        cursor.moveToFirst();
                        int index = cursor.getColumnIndex("parent_id");
                        String parentID = cursor.getString(index);
                        if (!parentID.equals("1")) {
                            // Inserting at index 0 reverses the upward walk so the list reads from
                            // the top down.
                            parentRegionIds.add(0, parentID);
                        } else {
                            break;
                        }
                        regionID = parentID;
                    } else {
                        return parentRegionIds;
                    }
                } else {
                    return parentRegionIds;
                }
            } catch (Exception e) {
                Logger.e(TAG, e.getLocalizedMessage(), e);
                parentRegionIds.clear();
                return parentRegionIds;
            }
        }
        return parentRegionIds;
    }

    /**
     * Returns -1 when the id has no row or the query fails.
     */
    public long getParentRegionId(long regionId) {
        String[] projection = {"parent_id"};
        String[] args = {regionId + ""};

        long parentId = -1;
        try (Cursor cursor = db.query(TABLE_NAME, projection, BaseColumns._ID + "=?", args, null, null, null)) {
            if (cursor.moveToFirst()) {
                parentId = cursor.getLong(0);
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
        }
        return parentId;
    }

    /**
     * Top-level rows (parent_id "0") except id 1. Each parentId is overwritten with "zn" so the
     * results point back at the pseudo-parent that getChildRegions handles.
     */
    private List<Region> getAbroadEstate(String parentRegionTitle) {
        List<Region> regionList = new ArrayList<>();
        String[] args = {"0", "1"};
        try (Cursor cursor1 = db.query(TABLE_NAME, null, "parent_id =? AND " + BaseColumns._ID + " !=?", args, null, null, null)) {
            if (cursor1.moveToFirst()) {
                do {
                    Region region = getRegion(cursor1, parentRegionTitle);
                    region.parentId = "zn";
                    regionList.add(region);
                } while (cursor1.moveToNext());
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
        }
        return regionList;
    }

    /**
     * True when at least one row names this id as its parent_id; errors count as false.
     */
    public boolean hasChildRegions(long regionId) {
        String[] args = {regionId + ""};
        int count = 0;

        String[] projection = {"parent_id"};
        try (Cursor cursor = db.query(TABLE_NAME, projection, "parent_id =?", args, null, null, null)) {
            if (cursor != null) {
                count = cursor.getCount();
            }
        } catch (Exception e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
        }
        return count > 0;
    }

    /**
     * Maps a SELECT * row by column position with the given parent title, so it depends on the
     * table's column order.
     */
    private Region getRegion(Cursor cursor1, String parentTitle) {
        Region region = new Region(2, cursor1.getString(0), cursor1.getString(1), cursor1.getString(3),
                parentTitle, cursor1.getFloat(4), cursor1.getFloat(5), cursor1.getInt(6),
                cursor1.getString(7), cursor1.getString(12), cursor1.getString(13),
                cursor1.getString(14), cursor1.getInt(15) > 0);

        // A failure reading the column 9 flag is logged, and the region is still returned.
        try {
            region.setHasChilds(cursor1.getInt(9) == 1);
        } catch (Exception e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
        }

        return region;
    }

    /**
     * Reads the column list built in query(): alias from index 8, and has_street from index 9,
     * true when positive. The count at index 10 is not read.
     */
    private Region getRegionBySearchString(Cursor cursor1) {
        Region region = new Region(2, cursor1.getString(0), cursor1.getString(1), cursor1.getString(3),
                "", cursor1.getFloat(4), cursor1.getFloat(5), cursor1.getInt(6),
                cursor1.getString(7), cursor1.getString(8), "", "", cursor1.getInt(9) > 0);
        return region;
    }

    /**
     * Uses a different Region constructor, which takes column 10 and no parent title. Column 9 is
     * read without a guard, so a failure there propagates to the caller's catch block.
     */
    private Region getRegion(Cursor cursor1) {

        Region region = new Region(cursor1.getString(0), cursor1.getString(1), cursor1.getString(3),
                cursor1.getFloat(4), cursor1.getFloat(5), cursor1.getInt(6),
                cursor1.getString(7), cursor1.getString(10), cursor1.getString(12),
                cursor1.getString(13), cursor1.getString(14), cursor1.getInt(15) > 0);
        region.setHasChilds(cursor1.getInt(9) == 1);
        return region;
    }
}
