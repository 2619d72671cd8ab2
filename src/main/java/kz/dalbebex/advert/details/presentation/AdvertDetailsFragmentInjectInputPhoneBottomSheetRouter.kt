/*
 * Fetches an InputPhoneBottomSheetRouter from Koin on every call, looking up the scope from the
 * held callbacks at that point and handing over the optional qualifier and parameter producer as
 * they are.
 */
package kz.dalbebex.advert.details.presentation

import android.content.ComponentCallbacks
import kz.albevo.phone_confirmation.input_phone.presentation.InputPhoneBottomSheetRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier
import org.koin.core.scope.Scope

class AdvertDetailsFragmentInjectInputPhoneBottomSheetRouter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : Function0<InputPhoneBottomSheetRouter> {
  override fun invoke(): InputPhoneBottomSheetRouter {
    var scope: Scope = callbacks.getKoinScope()
    // Koin throws when no definition for this type and qualifier exists.
    return scope.get(InputPhoneBottomSheetRouter::class, qualifier, function)
  }
}
