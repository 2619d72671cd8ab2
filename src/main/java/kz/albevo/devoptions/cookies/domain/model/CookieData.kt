package kz.albevo.devoptions.cookies.domain.model

/**
 * One cookie as a key and value pair, both editable in the list. Two cookies are equal when key
 * and value match, so any cookie with both parts empty equals [EmptyCookieData].
 */
open class CookieData(
    var key: String,
    var value: String
) {

    override fun equals(other: Any?): Boolean =
        other is CookieData && key == other.key && value == other.value

    override fun hashCode(): Int = 31 * key.hashCode() + value.hashCode()
}
