/*
 * Passes only non-null values with at least one non-whitespace character.
 */
package kz.dalbebex.advert.create.domain.validation

class MapMarkerValidator : Validatable {

    override fun validate(validatorName: String, value: String?): Boolean {
        return value.isNullOrBlank().not()
    }

}
