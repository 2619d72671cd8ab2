package kz.albevo.updatenotifier.data

/**An exception indicating that the requested resource is not found.*/
class NotFoundException(
    msg: String
) : ResponseException(msg)
