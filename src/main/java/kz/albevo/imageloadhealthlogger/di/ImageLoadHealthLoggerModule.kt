/*
 * Koin module that builds a new ImageLoadLogger on each request and resolves its GrafanaLogger
 * from the container.
 */
package kz.albevo.imageloadhealthlogger.di

import kz.albevo.imageloadhealthlogger.domain.ImageLoadLogger
import org.koin.core.module.Module
import org.koin.core.scope.Scope
import org.koin.dsl.module

class ImageLoadHealthLoggerModule {

    fun create(projectName: Scope.() -> String, isActivated: Scope.() -> Boolean): Module =
        module {
            // The screen name must be passed as a parameter; project name and activation flag are
            // evaluated again in the resolving scope on every creation.
            factory { (screenName: String) ->
                ImageLoadLogger(
                    grafanaLogger = get(),
                    projectName = projectName.invoke(this),
                    screenName = screenName,
                    isActivated = isActivated.invoke(this),
                )
            }
        }
}
