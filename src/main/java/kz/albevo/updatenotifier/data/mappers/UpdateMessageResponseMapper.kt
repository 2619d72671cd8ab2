/*
 * Turns the network reply into the domain UpdateMessage by copying each field unchanged.
 */
package kz.albevo.updatenotifier.data.mappers

import kz.albevo.updatenotifier.data.UpdateMessageResponse
import kz.albevo.updatenotifier.domain.UpdateMessage

class UpdateMessageResponseMapper {
    fun map(value: UpdateMessageResponse): UpdateMessage {
        // The arguments are positional, so their order must match UpdateMessage's constructor:
        // buttonPositive becomes positiveText and buttonNegative becomes negativeText.
        return UpdateMessage(
            value.result,
            value.error,
            value.link,
            value.title,
            value.buttonPositive,
            value.buttonNegative
        )
    }
}
