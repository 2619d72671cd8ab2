/*
 * Pairs a phone string with its selection flag and compares phones by their digits, ignoring the
 * plus sign and spaces.
 */
package kz.albevo.postadvert.domain.model


private const val PLUS_SIGN = "+"
private const val SPACE_SIGN = " "
private const val NO_SPACE = ""

/**
 * Data class that contain phone and it's isSelected state(if it's chosen by the user or not)
 */
data class PhoneData(
    val phone: String,
    var isSelected: Boolean = false
) {
    /**
     * For example, "+7 700 12" gives "770012"; only one leading plus is removed.
     */
    val phoneWithoutPlusSign
        get() = phone.removePrefix(PLUS_SIGN).replace(SPACE_SIGN, NO_SPACE)

    /**
     * isSelected is mutable and counts for equality, so changing it breaks lookups in hash sets or
     * maps.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PhoneData

        if (phoneWithoutPlusSign != other.phoneWithoutPlusSign) return false
        if (isSelected != other.isSelected) return false

        return true
    }

    /**
     * Hashes the same normalized number that equals compares.
     */
    override fun hashCode(): Int {
        var result = phoneWithoutPlusSign.hashCode()
        result = 31 * result + isSelected.hashCode()
        return result
    }
}
