/*
 * Resolves an ActionDialogRouter from the Koin scope of the given component each time it is
 * invoked, passing the optional qualifier and parameters, so it can serve as a lazy supplier.
 */
package kz.dalbebex.complex.results.presentation.view

import android.content.ComponentCallbacks
import kz.dalbebex.ui.dialog.action.ActionDialogRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier

class ActionDialogRouterProvider(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: ParametersDefinition?
) : Function0<ActionDialogRouter> {
    override fun invoke(): ActionDialogRouter = callbacks
        .getKoinScope()
        .get(clazz = ActionDialogRouter::class, qualifier = qualifier, parameters = parameters)
}
