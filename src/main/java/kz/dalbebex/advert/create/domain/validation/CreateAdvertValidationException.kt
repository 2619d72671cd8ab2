/*
 * Pairs a field name, also passed as the Throwable message, with a validator name.
 */
package kz.dalbebex.advert.create.domain.validation

class CreateAdvertValidationException(val field: String, val validatorName: String) :
    Throwable(field)
