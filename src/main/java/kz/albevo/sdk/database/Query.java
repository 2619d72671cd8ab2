package kz.albevo.sdk.database;

/**
 * Column lists the managers query with. The readers take the columns by index, so the order here
 * is the order they read in.
 */
class Query {

    private Query() {
    }

    /**
     * Read by DatabaseParameterFactory: id, version, name, the three labels, form label, type,
     * validator, the three flags, update time, the html value's element, type and values, parent id
     * and the element for search. Every column is a parameter table column.
     */
    static class ParameterQuery {
        static final String[] PROJECTION = {
                Contractor.ParameterTable.PARAMETER_ID,
                Contractor.ParameterTable.PARAMETER_VERSION,
                Contractor.ParameterTable.PARAMETER_NAME,
                Contractor.ParameterTable.PARAMETER_LABEL,
                Contractor.ParameterTable.PARAMETER_LABEL_ENG,
                Contractor.ParameterTable.PARAMETER_LABEL_KAZ,
                Contractor.ParameterTable.PARAMETER_FORM_LABEL,
                Contractor.ParameterTable.PARAMETER_TYPE,
                Contractor.ParameterTable.PARAMETER_VALIDATOR,
                Contractor.ParameterTable.PARAMETER_REQUIRED,
                Contractor.ParameterTable.PARAMETER_IS_MODERATED,
                Contractor.ParameterTable.PARAMETER_HAS_DEPENDENTS,
                Contractor.ParameterTable.PARAMETER_UPDATED_AT,
                Contractor.ParameterTable.HTML_VALUE_ELEMENT,
                Contractor.ParameterTable.HTML_VALUE_TYPE,
                Contractor.ParameterTable.HTML_VALUE_VALUES,
                Contractor.ParameterTable.PARAMETER_PARENT_ID,
                Contractor.ParameterTable.HTML_VALUE_ELEMENT_SEARCH
        };
    }

    /**
     * Read by FavoriteDatabaseManager: the advert id first, then the advert's JSON, the date it
     * was added, the favorite and to-send flags, its storage and the note.
     */
    static class FavoriteAdverts {
        static final String[] PROJECTION = {
                Contractor.FavoriteAdvertsTable.FAVORITE_ID,
                Contractor.FavoriteAdvertsTable.FAVORITE_ADVERT_JSON,
                Contractor.FavoriteAdvertsTable.FAVORITE_ADVERT_ADDED_DATE,
                Contractor.FavoriteAdvertsTable.FAVORITE_ADVERT_IS_FAVORITE,
                Contractor.FavoriteAdvertsTable.FAVORITE_ADVERT_IS_TO_SEND,
                Contractor.FavoriteAdvertsTable.FAVORITE_ADVERT_STORAGE,
                Contractor.FavoriteAdvertsTable.FAVORITE_ADVERT_NOTE
        };
    }
}
