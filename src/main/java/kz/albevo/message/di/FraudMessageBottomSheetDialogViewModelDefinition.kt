/*
 * Koin factory that builds a FraudMessageBottomSheetDialogViewModel and gets its callback by
 * running a constructor-supplied lambda against the requesting scope.
 */
package kz.albevo.message.di

import kz.albevo.fraud.presentation.viewmodel.FraudMessageBottomSheetCallback
import kz.albevo.fraud.presentation.viewmodel.FraudMessageBottomSheetDialogViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class FraudMessageBottomSheetDialogViewModelDefinition(
    private val fraudMessageBottomSheetCallback: Scope.() -> FraudMessageBottomSheetCallback
) : Function2<Scope, ParametersHolder, FraudMessageBottomSheetDialogViewModel> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): FraudMessageBottomSheetDialogViewModel {
        // Injection-time parameters are ignored, and the callback from the lambda is the view
        // model's only constructor argument.
        return FraudMessageBottomSheetDialogViewModel(
            fraudMessageBottomSheetCallback.invoke(scope)
        )
    }
}
