/*
 * Sealed row type for a complex selection list: every row exposes label, value, fullComplexId and
 * a mutable isChosen, where complex rows copy them from a wrapped complex and headers use fixed
 * values.
 */
package kz.dalbebex.region.ui.complex

sealed class SelectComplexItem(
    val label: String,
    val value: String,
    val fullComplexId: String,
    var isChosen: Boolean = false,
) {
    /**
     * Base fields are copied once at construction, and data-class equality compares only complex
     * and hasDivider.
     */
    data class Complex(
        val complex: kz.dalbebex.objects.Complex,
        val hasDivider: Boolean = true,
    ) : SelectComplexItem(
        label = complex.label,
        value = complex.value,
        fullComplexId = complex.fullComplexId,
        isChosen = complex.isChosen,
    )

    data class ComplexRegionHeader(val text: String) : SelectComplexItem(
        label = text,
        value = KEY_REGION_COMPLEXES_HEADER,
        fullComplexId = NO_FULL_COMPLEX_ID,
    ) {

        /**
         * Compares text only, so isChosen never affects header equality or hashing.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ComplexRegionHeader) return false
            return text == other.text
        }

        override fun hashCode(): Int {
            return text.hashCode()
        }

        override fun toString(): String {
            return "ComplexRegionHeader(text=$text)"
        }
    }
}

private const val NO_FULL_COMPLEX_ID = ""

private const val KEY_REGION_COMPLEXES_HEADER = "region_complexes_header"
