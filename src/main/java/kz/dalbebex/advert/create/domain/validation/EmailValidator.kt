package kz.dalbebex.advert.create.domain.validation

import android.util.Patterns

/**
 * Accepts a value shaped as an e-mail address. A blank value passes: whether the field may be
 * empty is the Empty validator's rule.
 */
class EmailValidator : Validatable {

    override fun validate(validatorName: String, value: String?): Boolean {
        if (value.isNullOrBlank()) return true
        return Patterns.EMAIL_ADDRESS.matcher(value.trim()).matches()
    }

}
