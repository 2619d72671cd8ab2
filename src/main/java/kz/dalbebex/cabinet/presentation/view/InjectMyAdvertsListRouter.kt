/*
 * Resolves a MyAdvertsListRouter from the Koin scope of the given component, using the stored
 * qualifier and optional parameter factory.
 */
package kz.dalbebex.cabinet.presentation.view

import android.content.ComponentCallbacks
import kz.dalbebex.cabinet.adverts.presentation.MyAdvertsListRouter
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class InjectMyAdvertsListRouter(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?
) : () -> MyAdvertsListRouter {

    /**
     * The lookup runs on each call rather than at construction, so the scope must exist when this
     * is invoked.
     */
    override fun invoke(): MyAdvertsListRouter = callbacks
        .getKoinScope()
        .get(qualifier, parameters)
}
