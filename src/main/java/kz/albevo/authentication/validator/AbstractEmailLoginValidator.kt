package kz.albevo.authentication.validator

import android.util.Patterns

/**
 * Base for validators that accept e-mail logins: the e-mail check is shared, the phone check and
 * what counts as valid are left to the subclass.
 */
public abstract class AbstractEmailLoginValidator : LoginValidator {

    /**
     * The whole login must be an e-mail address; surrounding text fails.
     */
    override fun isEmailLogin(login: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(login).matches()
    }
}
