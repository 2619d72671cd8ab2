package kz.albevo.updatenotifier.data

/**An exception indicating that there is an authorization problem.*/
class AuthenticationException(
    msg: String
) : ResponseException(msg)
