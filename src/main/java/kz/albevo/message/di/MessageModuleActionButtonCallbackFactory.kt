/*
 * Adapts the host's three-argument action button function to Koin's definition shape by taking the
 * activity and the conversation view from the parameters passed to the get.
 */
package kz.albevo.message.di

import androidx.appcompat.app.AppCompatActivity
import kz.albevo.message.conversation.presentation.ConversationContract
import kz.albevo.message.conversations.presentation.callback.ActionButtonCallback
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class MessageModuleActionButtonCallbackFactory(
    private val actionButtonCallback: (Scope, AppCompatActivity, ConversationContract.View) -> ActionButtonCallback
) : (Scope, ParametersHolder) -> ActionButtonCallback {
    override fun invoke(scope: Scope, holder: ParametersHolder): ActionButtonCallback {
        // Parameters are passed positionally: activity first, then view
        val activity = holder.elementAt<AppCompatActivity>(0, AppCompatActivity::class)
        val view = holder.elementAt<ConversationContract.View>(1, ConversationContract.View::class)
        return actionButtonCallback(scope, activity, view)
    }
}
