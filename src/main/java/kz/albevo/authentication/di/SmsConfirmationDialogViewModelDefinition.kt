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
     * Expects three positional parameters: 0 view data, 1 a Boolean passed as codeLength, 2
     * SavedStateHandle; wrong order or type fails at resolution.
     */
    override fun invoke(scope: Scope, holder: ParametersHolder): SmsConfirmationDialogViewModel {
        return SmsConfirmationDialogViewModel(
            viewData = holder.elementAt(0, SmsConfirmationFragmentViewData::class),
            codeLength = holder.elementAt(1, Boolean::class),
            savedStateHandle = holder.elementAt(2, SavedStateHandle::class),
            authRepository = scope.get(),
            resourceManager = scope.get(),
            phoneConfirmationInteractor = scope.get(),
            firebaseAnalytics = scope.get(),
            updateUserCacheDelegate = scope.get(),
            confirmChangePhoneUseCase = scope.get(),
            requestChangePhoneSmsUseCase = scope.get(),
            getCachedAuthInfoUseCase = GetCachedAuthInfoUseCase(scope.get()),
            changePhoneErrorFactory = scope.get(),
            changePasswordRepository = scope.get(),
        )
    }
}
