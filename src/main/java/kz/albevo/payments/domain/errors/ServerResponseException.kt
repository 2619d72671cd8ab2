package kz.albevo.payments.domain.errors

class ServerResponseException : ResponseException {
    constructor(errorText: String, apiErrorCode: Int) : super(errorText, apiErrorCode)

    // -1 means no API error code
    constructor(errorText: String) : this(errorText, -1)
}
