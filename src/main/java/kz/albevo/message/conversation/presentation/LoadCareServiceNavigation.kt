/*
 * Navigation commands the view model emits and the activity handles: open authentication, return a
 * thread id, or finish without a result.
 */
package kz.albevo.message.conversation.presentation

internal sealed class LoadCareServiceNavigation {
    data class OpenAuth(val shouldSkipSetupPasswordScreen: Boolean) : LoadCareServiceNavigation()
    class OpenConversations(val threadId: Long) : LoadCareServiceNavigation()
    object Finish : LoadCareServiceNavigation()
}
