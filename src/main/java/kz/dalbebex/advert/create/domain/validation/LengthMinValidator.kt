/*
 * Checks that a non-null value has at least a minimum number of characters once spaces are
 * removed. The minimum is parsed from the validator name, or is 20 when the name holds no number.
 */
package kz.dalbebex.advert.create.domain.validation


const val VALIDATOR_LENGTH_MIN = "LengthMin"

private const val DEFAULT_LENGTH_MIN_VALIDATOR_VALUE = 20
private const val SPACE = " "
private const val EMPTY_STRING = ""

class LengthMinValidator : Validatable {

    override fun validate(validatorName: String, value: String?): Boolean {
        val minLength = validatorName.getIntValueOrNull() ?: DEFAULT_LENGTH_MIN_VALIDATOR_VALUE
        // With "LengthMin5", the value "ab cd e" counts 5 characters and passes.
        return value != null && value.getLengthWithoutSpaces() >= minLength
    }

    private fun String.getIntValueOrNull(): Int? = replace(SPACE, EMPTY_STRING)
        .replace(Regex("[^\\d\\.,-]"), EMPTY_STRING)
        .toIntOrNull()

    private fun String.getLengthWithoutSpaces() =
        replace(SPACE, EMPTY_STRING).length

}
