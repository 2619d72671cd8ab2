/*
 * Singleton factory that builds a new FraudMessageBottomSheetDialogRouter on every invocation. No
 * router instance is kept or shared between calls.
 */
package kz.albevo.message.conversation.presentation

import kz.albevo.fraud.presentation.FraudMessageBottomSheetDialogRouter

internal object CallDialogRouterFactory : () -> FraudMessageBottomSheetDialogRouter {
    override fun invoke(): FraudMessageBottomSheetDialogRouter {
        return FraudMessageBottomSheetDialogRouter()
    }
}
