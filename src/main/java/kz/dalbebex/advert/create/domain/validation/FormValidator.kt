/*
 * Routes a check to one Validatable chosen by validator name. Names starting with NumberMax,
 * NumberMin or LengthMin are passed whole to that validator, which reads its limit from the name.
 * Every other name needs an exact match.
 */
package kz.dalbebex.advert.create.domain.validation


const val VALIDATOR_EMPTY = "Empty"

const val VALIDATOR_REGION_ID = "RegionId"

const val VALIDATOR_MAP_MARKER = "MapMarker"

const val VALIDATOR_PERSONAL_PHONE_SELECTED = "PersonalPhoneSelected"

const val VALIDATOR_NUMBER_MAX = "NumberMax"

const val VALIDATOR_NUMBER_MIN = "NumberMin"
const val VALIDATOR_INTEGER = "Integer"
const val VALIDATOR_FLOAT = "Float"

const val VALIDATOR_EMAIL = "Email"

const val VALIDATOR_NAME_NOT_FULL = "NameNotFull"

const val VALIDATOR_UNSIGNED = "Unsigned"

class FormValidator : FormValidatable {

    /**
     * Integer and Float share NumericValidator, so both accept any value that parses as a Float,
     * such as "1,5".
     */
    private val validators = mapOf(
        VALIDATOR_EMAIL to EmailValidator(),
        VALIDATOR_EMPTY to EmptyValidator(),
        VALIDATOR_MAP_MARKER to MapMarkerValidator(),
        VALIDATOR_REGION_ID to RegionIdValidator(),
        VALIDATOR_NUMBER_MIN to NumberMinValidator(),
        VALIDATOR_NUMBER_MAX to NumberMaxValidator(),
        VALIDATOR_INTEGER to NumericValidator(),
        VALIDATOR_FLOAT to NumericValidator(),
        VALIDATOR_LENGTH_MIN to LengthMinValidator()
    )

    override fun validate(validatorName: String, field: String?): Boolean {
        // NumberMax, NumberMin and LengthMin names carry their limit, e.g. "NumberMax100", so they
        // are matched by prefix rather than by exact key.
        if (validatorName.startsWith(VALIDATOR_NUMBER_MAX)) {
            // Example: "NumberMax100" with field "150" gives 150 > 100 and returns false. A null
            // lookup would also give false through == true.
            return validators[VALIDATOR_NUMBER_MAX]?.validate(validatorName, field) == true
        }

        if (validatorName.startsWith(VALIDATOR_NUMBER_MIN)) {
            return validators[VALIDATOR_NUMBER_MIN]?.validate(validatorName, field) == true
        }

        if (validatorName.startsWith(VALIDATOR_LENGTH_MIN)) {
            return validators[VALIDATOR_LENGTH_MIN]?.validate(validatorName, field) == true
        }

        // Unlike the prefix branches, a name without a map entry returns true, so the field
        // passes.
        return validators[validatorName]?.validate(validatorName, field) ?: true
    }

}
