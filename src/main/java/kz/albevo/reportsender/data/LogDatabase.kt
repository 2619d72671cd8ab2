/*
 * Keeps collected logs in a single SQLite table through SQLiteOpenHelper. Rows are inserted one
 * per log, read back ordered by time and deleted by age. getInstance shares one helper per process
 * and uses a double-checked lock to build it at most once.
 */
package kz.albevo.reportsender.data

import android.content.ContentValues
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import kz.albevo.reportsender.data.entity.LogData

private const val DATABASE_NAME = "report_sender_logs.db"
/**
 * Raising the version makes onUpgrade drop and recreate the table, which loses all stored logs.
 */
private const val DATABASE_VERSION = 1

private const val TABLE_LOGS = "logs"
private const val COLUMN_ID = "id"
private const val COLUMN_LOG_TYPE = "log_type"
private const val COLUMN_TIME = "time"
private const val COLUMN_LOG = "log"

/**
 * The one database of collected logs; every data source wraps the instance from [getInstance].
 */
class LogDatabase private constructor(context: Context) :
    SQLiteOpenHelper(context, DATABASE_NAME, null, DATABASE_VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        // AUTOINCREMENT keeps row ids from ever being reused after deletions.
        db.execSQL(
            "CREATE TABLE $TABLE_LOGS (" +
                "$COLUMN_ID INTEGER PRIMARY KEY AUTOINCREMENT, " +
                "$COLUMN_LOG_TYPE TEXT, " +
                "$COLUMN_TIME INTEGER, " +
                "$COLUMN_LOG TEXT)"
        )
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        db.execSQL("DROP TABLE IF EXISTS $TABLE_LOGS")
        onCreate(db)
    }

    /**
     * The id of [logData] is ignored; the row gets the next one.
     */
    fun insertLog(logData: LogData) {
        val values = ContentValues().apply {
            put(COLUMN_LOG_TYPE, logData.logType)
            put(COLUMN_TIME, logData.time)
            put(COLUMN_LOG, logData.log)
        }
        writableDatabase.insert(TABLE_LOGS, null, values)
    }

    /**
     * Oldest first.
     */
    fun getLogs(): List<LogData> {
        val logs = mutableListOf<LogData>()
        // Sorting by id after time keeps logs written in the same millisecond in insertion order.
        // SQLite sorts null times first.
        readableDatabase.query(
            TABLE_LOGS,
            arrayOf(COLUMN_ID, COLUMN_LOG_TYPE, COLUMN_TIME, COLUMN_LOG),
            null, null, null, null,
            "$COLUMN_TIME ASC, $COLUMN_ID ASC"
        ).use { cursor ->
            while (cursor.moveToNext()) {
                // Column indexes follow the order of the projection array above.
                logs += LogData(
                    id = cursor.getLong(0),
                    logType = cursor.getString(1),
                    time = if (cursor.isNull(2)) null else cursor.getLong(2),
                    log = cursor.getString(3)
                )
            }
        }
        return logs
    }

    fun deleteLogsOlderThan(time: Long) {
        // The comparison is strict, and rows with a null time never match, so those rows are never
        // deleted here.
        writableDatabase.delete(TABLE_LOGS, "$COLUMN_TIME < ?", arrayOf(time.toString()))
    }

    companion object {
        @Volatile
        private var instance: LogDatabase? = null

        fun getInstance(context: Context): LogDatabase {
            return instance ?: synchronized(this) {
                // Holding the application context keeps the singleton from keeping an activity
                // alive.
                instance ?: LogDatabase(context.applicationContext).also { instance = it }
            }
        }
    }
}
