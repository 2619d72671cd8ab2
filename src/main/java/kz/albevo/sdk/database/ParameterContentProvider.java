/*
 * Content provider over the SDK's asset-backed SQLite database, serving parameters, categories,
 * sorts, sections, section links, dependent links and phone rules. buildMatcher turns each content
 * URI into an integer code. getProviderType, insert and both selection builders switch on those
 * codes to pick a MIME type, a target table or a joined query. The database comes from
 * createAssetDatabase during onCreate. resetDatabase lets DatabaseManager swap the underlying
 * file, which it does while holding its reader gate.
 */
package kz.albevo.sdk.database;

import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import java.io.File;

import kz.albevo.sdk.auth.DatabaseCredentials;
import kz.albevo.sdk.util.Logger;

public abstract class ParameterContentProvider extends CoreContentProvider {
    private static final String TAG = Logger.makeLogTag("ParameterContentProvider");

    /**
     * Created in onCreate; resetDatabase closes it and replaces its file.
     */
    protected AssetDatabase mAssetsDatabase;

    // Constants for criteria search (content://authority/parameter/???)
    private static final int PARAMETER = 100;
    private static final int PARAMETER_ID = 101;
    private static final int PARAMETER_DEPENDENT = 102;
    private static final int PARAMETER_DEPENDENT_ID = 103;
    private static final int PARAMETER_CATEGORY = 104;
    private static final int PARAMETER_CATEGORY_SORT = 105;
    private static final int PARAMETER_CATEGORY_SORT_ID = 106;
    // Constants for category search (content://authority/category/???)
    private static final int CATEGORY = 200;
    private static final int CATEGORY_ID = 201;
    // Constants for sorts search (content://authority/sort/???)
    private static final int SORT = 300;
    private static final int SORT_ID = 301;
    // Constants for Section's (content://authority/section/?)
    private static final int SECTION = 400;
    private static final int SECTION_ID = 401;
    private static final int SECTION_CATEGORY = 402;
    private static final int SECTION_CATEGORY_ID = 403;
    private static final int SECTION_SECTION_ID = 404;
    private static final int SECTION_SECTION = 405;
    // Contstants for mask search
    private static final int PHONE_RULE = 500;
    private static final int PHONE_RULE_ID = 501;

    /**
     * MIME types returned by getProviderType: "dir" types describe result sets, "item" types a
     * single row.
     */
    private static final String CATEGORY_TYPE = "vnd.android.cursor.dir/vnd.torvilio_sdk.category";
    private static final String CATEGORY_ITEM_TYPE = "vnd.android.cursor.item/vnd.torvilio_sdk.category";
    private static final String PARAMETER_TYPE = "vnd.android.cursor.dir/vnd.torvilio_sdk.parameter";
    private static final String PARAMETER_ITEM_TYPE = "vnd.android.cursor.item/vnd.torvilio_sdk.parameter";
    private static final String SORT_TYPE = "vnd.android.cursor.dir/vnd.torvilio_sdk.sort";
    private static final String SORT_ITEM_TYPE = "vnd.android.cursor.item/vnd.torvilio_sdk.sort";
    private static final String SECTION_TYPE = "vnd.android.cursor.dir/vnd.torvilio_sdk.section";
    private static final String SECTION_ITEM_TYPE = "vnd.android.cursor.item/vnd.torvilio_sdk.section";
    private static final String PHONE_RULE_TYPE = "vnd.android.cursor.dir/vnd.torvilio_sdk.phone_rule";
    private static final String PHONE_RULE_ITEM_TYPE = "vnd.android.cursor.item/vnd.torvilio_sdk.phone_rule";

    @Override
    public boolean onCreate() {
        // Assigned before super.onCreate runs, so the database object exists for any setup the
        // superclass does.
        mAssetsDatabase = createAssetDatabase();
        return super.onCreate();
    }

    protected AssetDatabase createAssetDatabase() {
        return new AssetDatabase(getContext(), getCredentials());
    }

    @Override
    protected SQLiteDatabase getWritableDatabase() {
        return mAssetsDatabase.getWritableDatabase();
    }

    @Override
    protected UriMatcher buildMatcher() {
        // URIs that fit no pattern return NO_MATCH (-1) and reach the default branches in the
        // switches below.
        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);
        String authority = mAuthority;

        matcher.addURI(authority, "parameter", PARAMETER);
        matcher.addURI(authority, "parameter/category/*", PARAMETER_CATEGORY);
        matcher.addURI(authority, "parameter/category/*/sort/", PARAMETER_CATEGORY_SORT);
        matcher.addURI(authority, "parameter/category/*/sort/*", PARAMETER_CATEGORY_SORT_ID);
        matcher.addURI(authority, "parameter/dependent", PARAMETER_DEPENDENT);
        matcher.addURI(authority, "parameter/dependent/*", PARAMETER_DEPENDENT_ID);
        matcher.addURI(authority, "parameter/*", PARAMETER_ID);
        matcher.addURI(authority, "category", CATEGORY);
        matcher.addURI(authority, "category/*", CATEGORY_ID);
        matcher.addURI(authority, "sort", SORT);
        matcher.addURI(authority, "sort/*", SORT_ID);
        matcher.addURI(authority, "section", SECTION);
        matcher.addURI(authority, "section/category", SECTION_CATEGORY);
        matcher.addURI(authority, "section/category/*", SECTION_CATEGORY_ID);
        matcher.addURI(authority, "section/section", SECTION_SECTION);
        matcher.addURI(authority, "section/section/*", SECTION_SECTION_ID);
        matcher.addURI(authority, "section/*", SECTION_ID);
        matcher.addURI(authority, "phone_rule", PHONE_RULE);
        matcher.addURI(authority, "phone_rule/*", PHONE_RULE_ID);

        return matcher;
    }

    @Override
    protected String getProviderType(Uri uri, int match) {
        switch (match) {
            case PARAMETER:
            case PARAMETER_CATEGORY:
            case PARAMETER_CATEGORY_SORT:
            case PARAMETER_CATEGORY_SORT_ID: {
                return PARAMETER_TYPE;
            }
            case PARAMETER_ID:
            case PARAMETER_DEPENDENT:
            case PARAMETER_DEPENDENT_ID: {
                return PARAMETER_ITEM_TYPE;
            }
            case CATEGORY: {
                return CATEGORY_TYPE;
            }
            case CATEGORY_ID: {
                return CATEGORY_ITEM_TYPE;
            }
            case SORT: {
                return SORT_TYPE;
            }
            case SORT_ID: {
                return SORT_ITEM_TYPE;
            }
            case SECTION:
            case SECTION_SECTION_ID: {
                return SECTION_TYPE;
            }
            case SECTION_ID:
            case SECTION_SECTION: {
                return SECTION_ITEM_TYPE;
            }
            case SECTION_CATEGORY: {
                return CATEGORY_TYPE;
            }
            case SECTION_CATEGORY_ID: {
                return CATEGORY_ITEM_TYPE;
            }
            case PHONE_RULE: {
                return PHONE_RULE_TYPE;
            }
            case PHONE_RULE_ID: {
                return PHONE_RULE_ITEM_TYPE;
            }
            default: {
                throw new UnsupportedOperationException(String.format("URI %s is not supported", uri));
            }
        }
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Each supported code inserts into one table with insertOrThrow, which throws SQLException
        // on failure, so notifyChange only runs after a successful insert.
        SQLiteDatabase db = getWritableDatabase();
        int match = mUriMatcher.match(uri);

        long id;
        String sortIds;
        switch (match) {
            case PARAMETER: {
                id = db.insertOrThrow("parameter", null, values);
                notifyChange(uri);
                // Parameter and category URIs are built from the id carried in the values, not
                // from the SQLite row id the insert returns; the other tables use the row id.
                sortIds = values.getAsString("parameter_id");
                return Contractor.ParameterTable.buildParameterUri(mAuthority, sortIds);
            }
            case CATEGORY: {
                id = db.insertOrThrow("category", null, values);
                notifyChange(uri);
                sortIds = values.getAsString("category_id");
                return Contractor.CategoryTable.buildCategoryUri(mAuthority, sortIds);
            }
            case SORT: {
                id = db.insertOrThrow("sort", null, values);
                notifyChange(uri);
                return Contractor.SortTable.buildSortUri(mAuthority, String.valueOf(id));
            }
            case SECTION: {
                id = db.insertOrThrow("section", null, values);
                notifyChange(uri);
                return Contractor.SectionTable.buildSectionUri(mAuthority, String.valueOf(id));
            }

            case SECTION_CATEGORY: {
                id = db.insertOrThrow("section_category", null, values);
                notifyChange(uri);
                return Contractor.SectionCategoryTable.buildSectionCategoryUri(mAuthority, String.valueOf(id));
            }
            case PARAMETER_DEPENDENT: {
                id = db.insertOrThrow("dependent", null, values);
                notifyChange(uri);
                return Contractor.DependentTable.buildDependentParameterUri(mAuthority, String.valueOf(id));
            }
            case PHONE_RULE: {
                id = db.insertOrThrow("phone_rule", null, values);
                notifyChange(uri);
                return Contractor.PhoneRuleTable.buildContentUri(mAuthority, id);
            }
            // Codes without an insert branch, such as the id and join paths, throw.
            default: {
                throw new UnsupportedOperationException(String.format("URI %s is not supported", uri));
            }
        }
    }

    @Override
    protected SelectionBuilder buildSimpleSelection(Uri uri) {
        SelectionBuilder builder = new SelectionBuilder();

        int match = mUriMatcher.match(uri);
        switch (match) {
            case PARAMETER_ID:
            case PARAMETER: {
                return builder.table("parameter");
            }
            case CATEGORY_ID:
            case CATEGORY: {
                return builder.table("category");
            }
            case SORT_ID:
            case SORT: {
                return builder.table("sort");
            }
            case SECTION_ID:
            case SECTION: {
                return builder.table("section");
            }
            case SECTION_CATEGORY:
            case SECTION_CATEGORY_ID: {
                return builder.table("section_category");
            }
            case PHONE_RULE:
            case PHONE_RULE_ID: {
                return builder.table("phone_rule");
            }
            case PARAMETER_DEPENDENT_ID:
            case PARAMETER_DEPENDENT: {
                return builder.table("dependent");
            }
            default: {
                return builder;
            }
        }
    }

    @Override
    protected SelectionBuilder buildExpandedSelection(Uri uri, int match, String[] projection) {
        SelectionBuilder builder = new SelectionBuilder();
        switch (match) {
            case PARAMETER_ID:
            case PARAMETER: {
                return builder.table("parameter");
            }
            case CATEGORY_ID:
            case CATEGORY: {
                return builder.table("category");
            }
            case SORT_ID:
            case SORT: {
                return builder.table("sort");
            }
            case SECTION_ID:
            case SECTION: {
                // Grouping yields one row per section_id.
                return builder.table("section")
                        .groupBy("section_id");
            }
            case SECTION_CATEGORY: {
                // This join, like the one for SECTION_CATEGORY_ID, uses category_id on both
                // sides.
                return builder.table("category LEFT JOIN section_category ON category.category_id=section_category.category_id")
                        .mapToTable(projection, "category")
                        .groupBy("section_category.section_id");
            }
            case SECTION_CATEGORY_ID: {
                // The section id comes from the URI, and only links typed "CATEGORY" for that
                // section are kept.
                String sectionId = Contractor.SectionCategoryTable.getSectionId(uri);
                return builder.table("category LEFT JOIN section_category ON category.category_id=section_category.category_id")
                        .mapToTable(projection, "category")
                        .where("section_category.category_type=?", "CATEGORY")
                        .where("section_category.section_id=?", sectionId);
            }
            case SECTION_SECTION: {
                return builder.table("section LEFT JOIN section_category ON section.section_id=section_category.section_id")
                        .mapToTable(projection, "section");
            }
            case SECTION_SECTION_ID: {
                // Same pattern as SECTION_CATEGORY_ID but keeps only links typed "SECTION".
                String sectionId = Contractor.SectionCategoryTable.getSectionId(uri);
                return builder.table("section LEFT JOIN section_category ON section.section_id=section_category.category_id")
                        .mapToTable(projection, "section")
                        .where("section_category.category_type=?", "SECTION")
                        .where("section_category.section_id=?", sectionId);
            }
            case PHONE_RULE:
            case PHONE_RULE_ID: {
                return builder.table("phone_rule");
            }
            case PARAMETER_CATEGORY:
            case PARAMETER_CATEGORY_SORT:
            case PARAMETER_CATEGORY_SORT_ID: {
                // The three category URI shapes share one join and add no filter here, so any
                // narrowing by category or sort type must come from the caller's selection.
                String joinTables = "parameter LEFT JOIN sort ON parameter.parameter_id=sort.parameter_id";
                return builder.table(joinTables)
                        .mapToTable(projection, "parameter");
            }
            case PARAMETER_DEPENDENT: {
                String joinTables = "parameter LEFT JOIN dependent ON parameter.parameter_id=dependent.dependent_id";
                return builder.table(joinTables)
                        .mapToTable(projection, "parameter");
            }
            case PARAMETER_DEPENDENT_ID: {
                // Joins each dependent link to the parameter whose id equals dependent_id. With a
                // selection on dependent.parameter_id and dependent.dependent_key, as
                // getDependentParameter sends, the row returned is the linked parameter.
                String joinTables = "parameter LEFT JOIN dependent ON parameter.parameter_id=dependent.dependent_id";
                return builder.table(joinTables)
                        .mapToTable(projection, "parameter");
            }
            default: {
                return builder;
            }
        }
    }

    /**
     * Closes the open database, removes the file under the credentials' database name, then calls
     * renameDatabase with fileToCopyFrom and that file's path. Returns without changes if no
     * Context is attached.
     */
    public void resetDatabase(File fileToCopyFrom) {
        DatabaseCredentials credentials = getCredentials();

        Context context = getContext();
        if (context == null) {
            Logger.e(TAG, "Context is null", new NullPointerException("Context is null"));
            return;
        }

        try {
            // An IllegalStateException on close is logged and the swap continues.
            mAssetsDatabase.close();
        } catch (IllegalStateException e) {
            Logger.e(TAG, e.getLocalizedMessage(), e);
        }

        // The path is resolved before removal because it is the target location passed to
        // renameDatabase.
        File database = context.getDatabasePath(credentials.getDatabaseName());
        mAssetsDatabase.removeDatabase(context, credentials.getDatabaseName());
        mAssetsDatabase.renameDatabase(fileToCopyFrom, database.getAbsolutePath());
    }
}
