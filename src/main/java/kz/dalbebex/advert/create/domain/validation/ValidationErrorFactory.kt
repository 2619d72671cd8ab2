/*
 * Turns validator names into localized error text through the resource manager. Fixed names map
 * straight to string resources. NumberMin, NumberMax and LengthMin names carry their limit as
 * digits, which are pulled out and placed into a formatted or plural message. Any other name falls
 * back to the required-field message.
 */
package kz.dalbebex.advert.create.domain.validation

import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R

@SuppressWarnings("VariableNaming")
private const val EMPTY_STRING = ""

class ValidationErrorFactory(private val resources: ResourceManager) {

    // Keeps only digits and spaces, so the limit can be read from the validator name
    private val nonDigitRegex by lazy { "[^\\d ]".toRegex() }

    /**
     * Exact names are checked before prefixes. For a prefixed name whose digits cannot be parsed,
     * the result is an empty string rather than the default text.
     */
    fun createErrorText(validatorName: String): String {
        return when {
            validatorName == "Integer" ->
                resources.getString(R.string.fragment_new_adv_field_should_be_number)

            validatorName == "Float" ->
                resources.getString(R.string.fragment_new_adv_field_should_be_number)

            validatorName == "Email" ->
                resources.getString(R.string.fragment_new_adv_field_invalid_email)

            validatorName == "MapMarker" ->
                resources.getString(R.string.fragment_new_adv_field_marker_not_set)

            validatorName == "RegionId" ->
                resources.getString(R.string.fragment_new_adv_page_address_empty_region)

            // Example: "NumberMin100" keeps "100" and gives the minimum message formatted with
            // 100. "NumberMin" alone leaves an empty string, so the parse gives null and this
            // branch returns an empty string.
            validatorName.startsWith("NumberMin") -> {
                getLongValueOrNull(validatorName)?.let { value ->
                    resources.getString(
                        R.string.fragment_new_adv_number_not_exceed_min_fmt,
                        value,
                    )
                } ?: EMPTY_STRING
            }
            validatorName.startsWith("NumberMax") -> {
                getLongValueOrNull(validatorName)?.let { value ->
                    resources.getString(
                        R.string.fragment_new_adv_number_exceed_max_fmt,
                        value,
                    )
                } ?: EMPTY_STRING
            }

            validatorName == "NameNotFull" ->
                resources.getString(R.string.fragment_new_adv_field_name_not_full)

            // The limit both picks the plural form and fills the format argument, so "LengthMin3"
            // gives the plural form for 3, filled with 3.
            validatorName.startsWith("LengthMin") -> {
                getIntValueOrNull(validatorName)?.let { value ->
                    resources.getQuantityString(
                        R.plurals.length_min_validator_error_fmt,
                        value,
                        value,
                    )
                } ?: EMPTY_STRING
            }

            else -> createDefaultErrorText()
        }
    }

    fun createDefaultErrorText(): String {
        return resources.getString(R.string.fragment_new_adv_empty_required_field)
    }

    /**
     * The trim drops spaces around the digits. A space left between digits, as in "1 2", or a
     * number beyond the type's range makes the parse return null.
     */
    private fun getLongValueOrNull(text: String) = text.replace(nonDigitRegex, EMPTY_STRING).trim().toLongOrNull()

    private fun getIntValueOrNull(text: String) = text.replace(nonDigitRegex, EMPTY_STRING).trim().toIntOrNull()
}
