/*
 * Passes values that parse as a Float once spaces are removed and commas become dots; a null value
 * fails.
 */
package kz.dalbebex.advert.create.domain.validation

class NumericValidator : Validatable {

    override fun validate(validatorName: String, value: String?): Boolean {
        val fieldValue = value?.replace(Regex(" "), "")
            ?.replace(Regex(","), ".")?.toFloatOrNull()
        return fieldValue != null
    }

}
