/*
 * Resolves a ConversationTooltipHelper from the Koin scope of the given Android component. The
 * lookup runs on every invocation without caching. The nullable qualifier picks the binding, and
 * the nullable function provides any parameters the definition needs.
 */
package kz.albevo.message.conversation.presentation

import android.content.ComponentCallbacks

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class TooltipHelperLookup(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : () -> ConversationTooltipHelper {
    override fun invoke(): ConversationTooltipHelper {
        return callbacks.getKoinScope().get(qualifier, function)
    }
}
