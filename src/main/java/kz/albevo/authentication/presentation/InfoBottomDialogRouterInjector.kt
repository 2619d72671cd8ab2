/*
 * Defers the lookup of an InfoBottomDialogRouter until invoke runs, then fetches it from the
 * component's Koin scope using the optional qualifier and parameters.
 */
package kz.albevo.authentication.presentation

import android.content.ComponentCallbacks

import kz.albevo.kolesadesign.dialog.info_bottom_dialog.InfoBottomDialogRouter

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class InfoBottomDialogRouterInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : () -> InfoBottomDialogRouter {

    override fun invoke(): InfoBottomDialogRouter {
        // Nothing is cached here, so every invoke repeats the lookup, and Koin's get throws when
        // the scope has no matching definition.
        return callbacks.getKoinScope().get(
            qualifier = qualifier,
            parameters = parameters
        )
    }
}
