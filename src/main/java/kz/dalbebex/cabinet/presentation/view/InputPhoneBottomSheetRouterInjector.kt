/*
 * Implements Function0 so an InputPhoneBottomSheetRouter can be supplied through a plain producer;
 * each invocation performs a new lookup in the stored component's Koin scope.
 */
package kz.dalbebex.cabinet.presentation.view

import android.content.ComponentCallbacks
import kz.albevo.phone_confirmation.input_phone.presentation.InputPhoneBottomSheetRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [InputPhoneBottomSheetRouter] from the component's Koin scope
 * */
class InputPhoneBottomSheetRouterInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : Function0<InputPhoneBottomSheetRouter> {
    /**
     * The qualifier chooses among bindings of this type and the optional parameter producer feeds
     * definition arguments; a missing definition makes Koin throw.
     */
    override fun invoke(): InputPhoneBottomSheetRouter =
        callbacks.getKoinScope().get(qualifier, function)
}
