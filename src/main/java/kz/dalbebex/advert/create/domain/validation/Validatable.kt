/*
 * Checks a nullable value; the validator name is passed in so implementations can read a limit
 * from it.
 */
package kz.dalbebex.advert.create.domain.validation

interface Validatable {

    fun validate(validatorName: String, value: String?): Boolean

}
