package kz.dalbebex.api

/**
 * Which set of category parameters the server returns; sent as the "sortTypeId" query value and
 * used as the sort type of the cached category (see DBCategories).
 */
enum class SortType(private val id: String) {
    FOR_CREATE("3");

    /**
     * Retrofit sends an enum query value as its toString().
     */
    override fun toString(): String = id
}
