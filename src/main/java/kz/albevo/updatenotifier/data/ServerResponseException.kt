package kz.albevo.updatenotifier.data

/**An exception indicating that the server request has failed.*/
class ServerResponseException(
    msg: String
) : ResponseException(msg)
