package kz.albevo.authentication.validator

/**
 * Implementations decide which kinds of login isValid accepts.
 */
public interface LoginValidator {

    /**
     * @param login login to be validated. It may be a zero-length string or phone number or email
     * @return true if the login is valid
     */
    public fun isValid(login: String): Boolean

    public fun isEmailLogin(login: String): Boolean

    public fun isPhoneNumber(login: String): Boolean
}
