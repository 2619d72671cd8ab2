/*
 * Lazily supplies a PostAdvertMapManager from Koin: invoke asks the Koin scope reached through the
 * stored ComponentCallbacks for that type, using the stored qualifier and parameters.
 */
package kz.dalbebex.advert.create.presentation.steps.address

import android.content.ComponentCallbacks

import kz.dalbebex.advert.create.presentation.map.PostAdvertMapManager

import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

internal class PostAdvertMapManagerInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val parameters: (() -> ParametersHolder)?,
) : kotlin.jvm.functions.Function0<PostAdvertMapManager> {
    /**
     * Each call does a new scope lookup, so whether calls share an instance depends on how the
     * definition is registered. A null qualifier or null parameters are passed to Koin as they
     * are.
     */
    public override operator fun invoke(): PostAdvertMapManager =
            callbacks.getKoinScope().get(clazz = PostAdvertMapManager::class, qualifier = qualifier, parameters = parameters)
}
