/*
 * Closed set of advert creation failures. Edit and save failures carry a message, while the
 * authentication and no-connection failures keep the empty default message.
 */
package kz.dalbebex.advert.create.presentation

@SuppressWarnings("VariableNaming")
private const val EMPTY_MESSAGE = ""

@SuppressWarnings("VariableNaming")
sealed class CreateAdvertError(val message: String = EMPTY_MESSAGE) {

    class EditAdvertError(message: String) : CreateAdvertError(message)

    class SaveAdvertError(message: String) : CreateAdvertError(message)

    object AuthenticateError : CreateAdvertError()

    object NoConnectionError : CreateAdvertError()
}
