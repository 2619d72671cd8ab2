/*
 * Checks a string form value against named validation rules and reports a ValidationResult. Rule
 * names map to shared Validatable instances. Names beginning with NumberMax, NumberMin or
 * LengthMin are passed whole to their validator. The list overload honours isRequired and uses
 * per-rule error texts. The single-rule overload always uses the default text.
 */
package kz.dalbebex.post.presentation

import kz.dalbebex.advert.create.domain.validation.EmailValidator
import kz.dalbebex.advert.create.domain.validation.EmptyValidator
import kz.dalbebex.advert.create.domain.validation.LengthMinValidator
import kz.dalbebex.advert.create.domain.validation.MapMarkerValidator
import kz.dalbebex.advert.create.domain.validation.NumberMaxValidator
import kz.dalbebex.advert.create.domain.validation.NumberMinValidator
import kz.dalbebex.advert.create.domain.validation.NumericValidator
import kz.dalbebex.advert.create.domain.validation.RegionIdValidator
import kz.dalbebex.advert.create.domain.validation.Validatable
import kz.dalbebex.advert.create.domain.validation.ValidationErrorFactory

class PostParameterValidator(
    private val validationErrorFactory: ValidationErrorFactory
) {

    // Предварительная инициализация необходимых форматы валидаторов
    private val validatorsMap: Map<String, Validatable> = mapOf(
        "Email" to EmailValidator(),
        "Empty" to EmptyValidator(),
        "MapMarker" to MapMarkerValidator(),
        "RegionId" to RegionIdValidator(),
        "NumberMin" to NumberMinValidator(),
        "NumberMax" to NumberMaxValidator(),
        "Integer" to NumericValidator(),
        "Float" to NumericValidator(),
        "LengthMin" to LengthMinValidator()
    )

    fun validate(
        value: String,
        validators: List<String>,
        isRequired: Boolean,
        errorText: String?
    ): ValidationResult {

        // A blank value runs no rules: required fields fail with errorText, or with the factory
        // default when errorText is null, and optional ones pass.
        if (value.isBlank()) {

            return if (isRequired) {
                errorText
                    ?.let { ValidationResult.ValidationError(it) }
                    ?: ValidationResult.ValidationError(validationErrorFactory.createDefaultErrorText())
            } else {
                ValidationResult.ValidationPassed
            }
        } else {

            // Rules run in list order and the first failure wins, with its message taken from the
            // factory by rule name; an empty list passes.
            for (validatorName in validators) {
                if (!validateFilledValue(value, validatorName)) {
                    val errorText = validationErrorFactory.createErrorText(validatorName)
                    return ValidationResult.ValidationError(errorText)
                }
            }

            return ValidationResult.ValidationPassed
        }
    }

    fun validate(value: String, validator: String): ValidationResult {

        val defaultValidationError = ValidationResult.ValidationError(
            validationErrorFactory.createDefaultErrorText()
        )

        // Unlike the list overload, blank input always fails here, and any failure gets the
        // default text rather than a rule-specific one.
        if (value.isBlank()) {
            return defaultValidationError
        } else {
            return if (validateFilledValue(value, validator))
                ValidationResult.ValidationPassed
            else
                defaultValidationError
        }
    }

    private fun validateFilledValue(value: String, validatorName: String): Boolean {

        // The prefix branches let one validator serve many names: the full name, suffix included,
        // goes to validate along with the value. A missing map entry for a prefix would give
        // false, while an unknown plain name gives true.
        return when {
            validatorName.startsWith("NumberMax") -> {
                val validator = validatorsMap["NumberMax"]
                validator?.validate(validatorName, value) ?: false
            }
            validatorName.startsWith("NumberMin") -> {
                val validator = validatorsMap["NumberMin"]
                validator?.validate(validatorName, value) ?: false
            }
            validatorName.startsWith("LengthMin") -> {
                val validator = validatorsMap["LengthMin"]
                validator?.validate(validatorName, value) ?: false
            }
            else -> {
                val validator = validatorsMap[validatorName]
                validator?.validate(validatorName, value) ?: true
            }
        }
    }
}
