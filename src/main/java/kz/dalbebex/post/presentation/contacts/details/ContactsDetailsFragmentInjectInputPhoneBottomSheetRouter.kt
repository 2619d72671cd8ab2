/*
 * Defers resolution of an InputPhoneBottomSheetRouter to invoke time, so the component's Koin
 * scope is read when the function is called, not when it is built.
 */
package kz.dalbebex.post.presentation.contacts.details

import android.content.ComponentCallbacks
import kz.albevo.phone_confirmation.input_phone.presentation.InputPhoneBottomSheetRouter
import kotlin.jvm.internal.Lambda
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class ContactsDetailsFragmentInjectInputPhoneBottomSheetRouter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: Function0<ParametersHolder>?
) : Lambda<InputPhoneBottomSheetRouter>(0), Function0<InputPhoneBottomSheetRouter> {
    /**
     * The parameter producer, if given, is handed over without being called, leaving Koin to
     * evaluate it.
     */
    override operator fun invoke(): InputPhoneBottomSheetRouter = callbacks.getKoinScope().get(
        InputPhoneBottomSheetRouter::class, qualifier, parameters
    )
}
