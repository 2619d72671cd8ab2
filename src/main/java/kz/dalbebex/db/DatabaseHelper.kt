package kz.dalbebex.db

import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

private const val DATABASE_NAME = "dalbebex.db"
private const val DATABASE_VERSION = 1

/**
 * DBRegions.TABLE_NAME, spelled out so that opening the database does not load DBRegions and the
 * region contract it implements.
 */
private const val REGIONS_TABLE_NAME = "tbl_regions"

/**
 * The app's own SQLite database with the tables of the DB* classes in this package. Column order
 * matters: several readers take columns by position (see DBFavorites, DBRegions, DBCategories,
 * FragmentSearchHistory).
 */
class DatabaseHelper private constructor(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        CREATE_TABLES.forEach { db.execSQL(it) }
    }

    /**
     * The tables hold caches and local copies only, so an upgrade starts them again empty.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        TABLE_NAMES.forEach { db.execSQL("DROP TABLE IF EXISTS $it") }
        onCreate(db)
    }

    companion object {

        @Volatile
        private var instance: DatabaseHelper? = null

        /**
         * Opens the helper once per process; later calls keep the first one.
         */
        @JvmStatic
        fun init(context: Context) {
            if (instance == null) {
                synchronized(this) {
                    if (instance == null) {
                        instance = DatabaseHelper(context.applicationContext)
                    }
                }
            }
        }

        /**
         * @throws IllegalStateException when [init] has not run yet (AppInitializer runs it at start).
         */
        @JvmStatic
        fun getInstance(): DatabaseHelper =
            checkNotNull(instance) { "DatabaseHelper.init(context) must be called first" }

        /**
         * Quotes a value as an SQL string literal, for the queries that splice an id into their text.
         */
        @JvmStatic
        fun clear(value: String?): String = DatabaseUtils.sqlEscapeString(value.orEmpty())

        private val TABLE_NAMES = listOf(
            DBCache.TABLE_NAME,
            DBCategories.TABLE_NAME,
            DBFavorites.TABLE_NAME,
            DBFeeds.TABLE_NAME,
            DBNewAdverts.TABLE_NAME,
            DBParameters.TABLE_NAME,
            REGIONS_TABLE_NAME,
            DBSearches.TABLE_NAME,
        )

        private val CREATE_TABLES = listOf(
            "CREATE TABLE IF NOT EXISTS ${DBCache.TABLE_NAME} (" +
                "_id TEXT PRIMARY KEY, timestamp INTEGER, response TEXT)",
            "CREATE TABLE IF NOT EXISTS ${DBCategories.TABLE_NAME} (" +
                "_id TEXT, sort_type INTEGER, timestamp INTEGER, response TEXT, PRIMARY KEY (_id, sort_type))",
            "CREATE TABLE IF NOT EXISTS ${DBFavorites.TABLE_NAME} (" +
                "_id TEXT PRIMARY KEY, img_url TEXT, title TEXT, subtitle TEXT, price TEXT, " +
                "photo_num INTEGER, is_top INTEGER, is_torg INTEGER, color INTEGER, label TEXT, " +
                "category_id INTEGER, advResponse TEXT, is_favorite INTEGER DEFAULT 1, " +
                "is_to_send INTEGER DEFAULT 0, added_date INTEGER, note TEXT, storage TEXT, " +
                "owner_id INTEGER, owner_name TEXT, owner_desc TEXT, owner_speciality TEXT, " +
                "owner_profile_url TEXT, owner_type INTEGER, owner_status INTEGER)",
            "CREATE TABLE IF NOT EXISTS ${DBFeeds.TABLE_NAME} (" +
                "_id TEXT PRIMARY KEY, title TEXT, \"desc\" TEXT, date TEXT, img_url TEXT, type TEXT)",
            "CREATE TABLE IF NOT EXISTS ${DBNewAdverts.TABLE_NAME} (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT, category_name TEXT)",
            "CREATE TABLE IF NOT EXISTS ${DBParameters.TABLE_NAME} (" +
                "_id TEXT PRIMARY KEY, json TEXT)",
            "CREATE TABLE IF NOT EXISTS $REGIONS_TABLE_NAME (" +
                "_id TEXT PRIMARY KEY, title TEXT, title_lower_case TEXT, parent_id TEXT, " +
                "map_lat REAL, map_lon REAL, zoom INTEGER, region_type TEXT, weight INTEGER, " +
                "has_children INTEGER, parent_title TEXT, level INTEGER, alias TEXT, " +
                "nameInPrepositionalCase TEXT, search_parent_id TEXT, has_street INTEGER)",
            "CREATE TABLE IF NOT EXISTS ${DBSearches.TABLE_NAME} (" +
                "_id INTEGER PRIMARY KEY AUTOINCREMENT, search_type INTEGER, title TEXT, " +
                "category_id TEXT, value TEXT, filter_values TEXT, map_values TEXT, region_id TEXT, " +
                "region_name TEXT, complex_id TEXT, full_complex_id TEXT, complex_name TEXT, " +
                "filters_count INTEGER, label TEXT, child_region_ids TEXT)",
        )
    }
}
