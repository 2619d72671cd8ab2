/*
 * Resolves a ConversationRouter from Koin whenever invoked; the scope is read from the callbacks
 * at call time, and qualifier and parameters pass through unchanged.
 */
package kz.dalbebex.advert.details.presentation

import android.content.ComponentCallbacks
import kz.albevo.message.conversation.presentation.ConversationRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class AdvertDetailsFragmentInjectConversationRouter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : Function0<ConversationRouter> {
  override fun invoke(): ConversationRouter {
    var scope: Scope = callbacks.getKoinScope()
    // If the type is not bound under this qualifier, Koin throws.
    return scope.get(ConversationRouter::class, qualifier, function)
  }
}
