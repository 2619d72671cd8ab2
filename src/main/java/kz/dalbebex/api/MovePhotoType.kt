package kz.dalbebex.api

/**
 * Where movePhoto puts the target photo relative to the destination photo; sent as the "type"
 * form field.
 */
enum class MovePhotoType(private val value: String) {
    AFTER("after");

    /**
     * Retrofit sends an enum field value as its toString().
     */
    override fun toString(): String = value
}
