/*
 * Passes when the value's number is at least the limit in the validator name, both parsed after
 * dropping spaces and turning commas into dots. An unparsable value counts as 0, so "NumberMin5"
 * rejects "abc".
 */
package kz.dalbebex.advert.create.domain.validation

class NumberMinValidator : Validatable {

    override fun validate(validatorName: String, value: String?): Boolean {
        // the minimum is taken from the digits contained in validatorName
        val minValue = getFloatValue(validatorName) ?: 0f
        val fieldValue = value?.let { getFloatValue(it) } ?: 0f
        return fieldValue >= minValue
    }

    private fun getFloatValue(value: String): Float? =
        value.replace(Regex(" "), "")
            .replace(Regex(","), ".")
            .replace(Regex("[^0-9\\.,-]"), "")
            .toFloatOrNull()

}
