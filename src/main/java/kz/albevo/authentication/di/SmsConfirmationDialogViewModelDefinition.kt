/*
 * Assembles SmsConfirmationDialogViewModel from three caller-supplied parameters plus
 * repositories, use cases, analytics and resources resolved from the Koin scope. Resolution
 * happens each time the definition is invoked, so the scope must already hold every listed
 * dependency or the call throws.
 */
package kz.albevo.authentication.di

import androidx.lifecycle.SavedStateHandle
import kz.albevo.authentication.domain.GetCachedAuthInfoUseCase
import kz.albevo.authentication.presentation.SmsConfirmationDialogViewModel
import kz.albevo.authentication.presentation.smsconfirmationrouter.SmsConfirmationFragmentViewData
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object SmsConfirmationDialogViewModelDefinition :
    (Scope, ParametersHolder) -> SmsConfirmationDialogViewModel {
    /**
     * Expects three positional parameters: 0 view data, 1 a Boolean telling whether this is the
     * forgot-password flow, 2 SavedStateHandle; wrong order or type fails at resolution.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): SmsConfirmationDialogViewModel {
        // GetCachedAuthInfoUseCase is not resolved directly. It is built here around whatever the
        // scope provides for its single constructor argument, so each view model gets a fresh
        // instance.
        return SmsConfirmationDialogViewModel(
            smsConfirmationFragmentViewData = holder.elementAt(0, SmsConfirmationFragmentViewData::class),
            isForgotPassword = holder.elementAt(1, Boolean::class),
            savedStateHandle = holder.elementAt(2, SavedStateHandle::class),
            userRepository = scope.get(),
            resourceManager = scope.get(),
            phoneConfirmationInteractor = scope.get(),
            analyticsFacade = scope.get(),
            updateUserCacheDelegate = scope.get(),
            confirmChangePhoneUseCase = scope.get(),
            requestChangePhoneSmsUseCase = scope.get(),
            getCachedAuthInfoUseCase = GetCachedAuthInfoUseCase(scope.get()),
            changePhoneErrorFactory = scope.get(),
            changePasswordRepository = scope.get(),
        )
    }
}
