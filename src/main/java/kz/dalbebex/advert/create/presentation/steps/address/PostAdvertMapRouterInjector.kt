/*
 * Supplies a PostAdvertMapRouter on demand by resolving it from the Koin scope of the stored
 * ComponentCallbacks, with the given optional qualifier and parameters.
 */
package kz.dalbebex.advert.create.presentation.steps.address

import android.content.ComponentCallbacks

import kz.dalbebex.advert.create.presentation.map.PostAdvertMapRouter

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

public class PostAdvertMapRouterInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : kotlin.jvm.functions.Function0<PostAdvertMapRouter> {
    /**
     * The lookup runs again on every invoke rather than being cached here, so registration scope
     * decides instance reuse. Null qualifier and parameters go to Koin unchanged.
     */
    public override operator fun invoke(): PostAdvertMapRouter =
            callbacks.getKoinScope().get(clazz = PostAdvertMapRouter::class, qualifier = qualifier, parameters = parameters)
}
