package kz.dalbebex.advert.create.domain.validation

/**
 * Sends each validator name to the matching Validatable.
 */
class FormValidator : FormValidatable {

    private val validators = mapOf(
        VALIDATOR_EMAIL to EmailValidator(),
        VALIDATOR_EMPTY to EmptyValidator(),
        VALIDATOR_MAP_MARKER to MapMarkerValidator(),
        VALIDATOR_REGION_ID to RegionIdValidator(),
        VALIDATOR_NUMBER_MIN to NumberMinValidator(),
        VALIDATOR_NUMBER_MAX to NumberMaxValidator(),
        VALIDATOR_INTEGER to NumericValidator(),
        VALIDATOR_FLOAT to NumericValidator()
    )

    override fun validate(validatorName: String, field: String?): Boolean {
        // NumberMax and NumberMin names carry their limit, e.g. "NumberMax100", so they are
        // matched by prefix rather than by exact key.
        if (validatorName.startsWith(VALIDATOR_NUMBER_MAX)) {
            return validators[VALIDATOR_NUMBER_MAX]?.validate(validatorName, field) == true
        }

        if (validatorName.startsWith(VALIDATOR_NUMBER_MIN)) {
            return validators[VALIDATOR_NUMBER_MIN]?.validate(validatorName, field) == true
        }

        // An unregistered name such as "Unsigned" has no validator, so the value passes.
        return validators[validatorName]?.validate(validatorName, field) ?: true
    }

}
