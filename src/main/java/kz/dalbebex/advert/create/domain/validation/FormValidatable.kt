/*
 * Declares a check of one nullable field value against a named validator.
 */
package kz.dalbebex.advert.create.domain.validation

interface FormValidatable {

    fun validate(validatorName: String, field: String?): Boolean

}
