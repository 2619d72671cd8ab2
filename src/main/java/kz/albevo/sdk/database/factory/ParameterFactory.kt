/*
 * Converts a DatabaseParameter row model into an API Parameter by decoding its stored JSON strings
 * and integer flags. makeParameter is the entry point: private helpers each derive one field, and
 * makeParameter passes the results positionally to the Parameter constructor. Malformed validator
 * or html-values JSON is swallowed and replaced by empty lists. A null name is logged and
 * replaced, and a parent id of 0 becomes -1. The class has no fields, so one instance can be
 * reused.
 */
package kz.albevo.sdk.database.factory

import kz.albevo.sdk.api.models.HtmlValue
import kz.albevo.sdk.api.models.HtmlValuesDescriptor
import kz.albevo.sdk.api.models.Parameter
import kz.albevo.sdk.api.models.jsonparsing.JsonAPIParser
import kz.albevo.sdk.api.models.validators.Validator
import kz.albevo.sdk.database.model.DatabaseParameter
import kz.albevo.sdk.util.Logger

/**
 * Конструирует [Parameter] по модели БД [DatabaseParameter]
 *
 */
class ParameterFactory {

    /**
     * Переводит [DatabaseParameter] в парсабельный объект [Parameter]
     *
     * @param databaseParameter модель из БД
     */
    fun makeParameter(databaseParameter: DatabaseParameter): Parameter {
        val htmlValuesDescriptor = getHtmlValuesDescriptor(databaseParameter)
        val validators = getValidators(databaseParameter)
        val parentId = getParentId(databaseParameter)
        val name = getName(databaseParameter)
        val parameterType = getType(databaseParameter)

        // Arguments are positional, so their order must follow the Parameter constructor; the
        // fifteenth slot is always passed null.
        return Parameter(
            databaseParameter.parameterId,
            parentId,
            databaseParameter.version,
            name,
            databaseParameter.label,
            databaseParameter.labelEng,
            databaseParameter.labelKaz,
            databaseParameter.formLabel,
            databaseParameter.updatedAt,
            toBoolean(databaseParameter.isRequired),
            toBoolean(databaseParameter.isModerated),
            toBoolean(databaseParameter.hasDependents),
            parameterType,
            validators,
            null,
            htmlValuesDescriptor
        )
    }

    private fun getHtmlValuesDescriptor(databaseParameter: DatabaseParameter): HtmlValuesDescriptor {
        val htmlValues = getHtmlValues(databaseParameter.htmlValues)
        val elementSearch = databaseParameter.elementSearch
        val elementType = HtmlValuesDescriptor.getElementTypeByName(databaseParameter.htmlValueElement)
        val valueType = HtmlValuesDescriptor.getValueTypeByName(databaseParameter.htmlValueType)

        return HtmlValuesDescriptor(
            elementType,
            valueType,
            htmlValues,
            elementSearch
        )
    }

    /**
     * Any Throwable from parsing yields an empty validator list, so one bad column does not abort
     * the whole conversion.
     */
    private fun getValidators(databaseParameter: DatabaseParameter): List<Validator> {
        return try {
            JsonAPIParser.parseValidatorsList(databaseParameter.validator)
        } catch (e: Throwable) {
            emptyList()
        }
    }

    private fun getHtmlValues(htmlValues: String?): List<HtmlValue>? {
        return when {
            // Null or empty input skips the parser and gives an empty list, as does any parse
            // failure below.
            htmlValues.isNullOrEmpty() -> {
                emptyList()
            }

            else -> {
                try {
                    JsonAPIParser.parseHtmlValues(htmlValues)
                } catch (e: Throwable) {
                    emptyList()
                }
            }
        }
    }

    private fun getParentId(databaseParameter: DatabaseParameter): Long {
        return when (val parentId = databaseParameter.parentId) {
            // A stored parent id of 0 maps to -1, while any other value passes through: 0 gives
            // -1, 42 gives 42.
            SYNCED_DATABASE_NULL_PARENT_ID -> -1L
            else -> parentId
        }
    }

    private fun getName(databaseParameter: DatabaseParameter): String {
        // A null name is logged together with a new IllegalArgumentException, and the literal
        // "unknown" is returned in its place.
        return databaseParameter.name ?: "${"Parameter name for"} ${databaseParameter.parameterId} ${"is null"}".let {
            Logger.e(TAG, it, IllegalArgumentException(it))
            "unknown"
        }
    }

    private fun getType(databaseParameter: DatabaseParameter): Parameter.ParameterType {
        return Parameter.getParameterTypeByName(databaseParameter.type)
    }

    /**
     * Only exactly 1 counts as true; 0, 2 and -1 all give false.
     */
    private fun toBoolean(value: Int): Boolean {
        return value == TRUE_NUMERIC_VALUE
    }
}
