/*
 * Implements Function0 so a SuccessChangingPasswordObservable can be supplied through a plain
 * producer; each invocation runs a new lookup in the stored component's Koin scope.
 */
package kz.dalbebex.cabinet.presentation.view

import android.content.ComponentCallbacks
import kz.albevo.authentication.password.change_password.common.domain.SuccessChangingPasswordObservable
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [SuccessChangingPasswordObservable] from the component's Koin scope
 * */
class SuccessChangingPasswordObservableInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : Function0<SuccessChangingPasswordObservable> {
    /**
     * The nullable qualifier chooses among bindings of this type and the optional parameter
     * producer supplies definition arguments; a missing definition makes Koin throw.
     */
    override fun invoke(): SuccessChangingPasswordObservable =
        callbacks.getKoinScope().get(qualifier, function)
}
