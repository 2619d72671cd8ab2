/*
 * Tests whether a message component's kind is Rate; every other kind yields false.
 */
package kz.albevo.message.conversation.presentation

import kz.albevo.message.domain.model.component.MessageComponent
import kz.albevo.message.domain.model.component.MessageComponentType

internal fun MessageComponent.isAppropriate(): Boolean {
    return this.kind == MessageComponentType.Rate
}
