/*
 * Passes when the value's number is at most the limit in the validator name. Spaces are dropped
 * and commas become dots, so "1 500,5" reads as 1500.5, and unparsable text counts as 0.
 */
package kz.dalbebex.advert.create.domain.validation

class NumberMaxValidator : Validatable {

    override fun validate(validatorName: String, value: String?): Boolean {
        // the maximum is taken from the digits contained in validatorName
        val maxValue = getFloatValue(validatorName) ?: 0f
        val fieldValue = value?.let { getFloatValue(it) } ?: 0f
        return fieldValue <= maxValue
    }


    private fun getFloatValue(value: String): Float? =
        value.replace(Regex(" "), "")
            .replace(Regex(","), ".")
            .replace(Regex("[^0-9\\.,-]"), "")
            .toFloatOrNull()

}
