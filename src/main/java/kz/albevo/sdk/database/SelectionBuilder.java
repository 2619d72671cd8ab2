package kz.albevo.sdk.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Collects the table, the where clauses (joined with AND, their arguments in the same order), the
 * grouping and the columns to qualify with a table name, then runs a query, update or delete with
 * them. Values always go in as arguments, never into the SQL text.
 */
class SelectionBuilder {
    private String mTable;
    private String mGroupBy;
    private final Map<String, String> mProjectionMap = new HashMap<>();
    private final StringBuilder mSelection = new StringBuilder();
    private final List<String> mSelectionArgs = new ArrayList<>();

    SelectionBuilder table(String table) {
        mTable = table;
        return this;
    }

    /**
     * An empty clause adds nothing.
     */
    SelectionBuilder where(String selection, String... selectionArgs) {
        if (TextUtils.isEmpty(selection)) {
            return this;
        }
        if (mSelection.length() > 0) {
            mSelection.append(" AND ");
        }
        mSelection.append('(').append(selection).append(')');
        if (selectionArgs != null) {
            for (String arg : selectionArgs) {
                mSelectionArgs.add(arg);
            }
        }
        return this;
    }

    SelectionBuilder groupBy(String groupBy) {
        mGroupBy = groupBy;
        return this;
    }

    /**
     * Qualifies each of the columns with the table's name, so that a column both sides of a join
     * have is read from that table.
     */
    SelectionBuilder mapToTable(String[] columns, String table) {
        if (columns != null) {
            for (String column : columns) {
                if (!column.contains(".")) {
                    mProjectionMap.put(column, table + "." + column + " AS " + column);
                }
            }
        }
        return this;
    }

    Cursor query(SQLiteDatabase db, String[] columns, String orderBy, String limit) {
        assertTable();
        String[] mappedColumns = null;
        if (columns != null) {
            mappedColumns = new String[columns.length];
            for (int i = 0; i < columns.length; i++) {
                String mapped = mProjectionMap.get(columns[i]);
                mappedColumns[i] = mapped != null ? mapped : columns[i];
            }
        }
        return db.query(mTable, mappedColumns, getSelection(), getSelectionArgs(), mGroupBy, null, orderBy, limit);
    }

    int update(SQLiteDatabase db, ContentValues values) {
        assertTable();
        return db.update(mTable, values, getSelection(), getSelectionArgs());
    }

    int delete(SQLiteDatabase db) {
        assertTable();
        return db.delete(mTable, getSelection(), getSelectionArgs());
    }

    private String getSelection() {
        return mSelection.length() > 0 ? mSelection.toString() : null;
    }

    private String[] getSelectionArgs() {
        return mSelectionArgs.toArray(new String[0]);
    }

    private void assertTable() {
        if (mTable == null) {
            throw new IllegalStateException("Table not specified");
        }
    }
}
