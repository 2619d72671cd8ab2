/*
 * Reads the current row of an Android Cursor into a DatabaseParameter, pulling every field by a
 * fixed column index. It keeps no state. The caller must move the cursor onto a row before
 * calling, and the query's column order must match the indices used here.
 */
package kz.albevo.sdk.database.factory

import android.database.Cursor

import java.io.IOException

import kz.albevo.sdk.database.model.DatabaseParameter

/**
 * Переводит модель БД в [DatabaseParameter]
 *
 */
class DatabaseParameterFactory {

    /**
     * @return удобное представление модели БД
     */
    @Throws(IOException::class)
    fun makeDatabaseParameter(cursor: Cursor): DatabaseParameter {
        // The indices do not follow field order: for example, the validator JSON comes from column
        // 8 and the html values from column 15. Changing the select's column order silently puts
        // values into the wrong fields.
        return DatabaseParameter(
            parameterId = cursor.getLong(0),
            htmlValues = cursor.getString(15),
            elementSearch = cursor.getString(17),
            htmlValueElement = cursor.getString(13),
            htmlValueType = cursor.getString(14),
            validator = cursor.getString(8),
            name = cursor.getString(2),
            parentId = cursor.getLong(16),
            version = cursor.getLong(1),
            label = cursor.getString(3),
            labelEng = cursor.getString(4),
            labelKaz = cursor.getString(5),
            formLabel = cursor.getString(6),
            updatedAt = cursor.getString(12),
            isRequired = cursor.getInt(9),
            isModerated = cursor.getInt(10),
            hasDependents = cursor.getInt(11),
            type = cursor.getString(7)
        )
    }
}
