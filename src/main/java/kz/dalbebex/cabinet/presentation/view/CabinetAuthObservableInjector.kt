/*
 * Implements Function0 so a CabinetAuthObservable can be fetched through a plain producer; every
 * invocation queries the Koin scope of the stored ComponentCallbacks afresh.
 */
package kz.dalbebex.cabinet.presentation.view

import android.content.ComponentCallbacks
import kz.dalbebex.cabinet.CabinetAuthObservable
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/**
 * Resolves [CabinetAuthObservable] from the component's Koin scope
 * */
class CabinetAuthObservableInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?
) : Function0<CabinetAuthObservable> {
    /**
     * The qualifier and parameter producer, either possibly null, are handed to Koin unchanged; an
     * unmatched request makes Koin throw rather than yield null.
     */
    override fun invoke(): CabinetAuthObservable =
        callbacks.getKoinScope().get(qualifier, function)
}
