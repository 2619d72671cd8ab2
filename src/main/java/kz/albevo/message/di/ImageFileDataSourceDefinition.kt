/*
 * Koin definition that builds AndroidImageFileDataSource from the Android Application held by the
 * Koin scope.
 */
package kz.albevo.message.di

import kz.albevo.message.conversation.imagefile.data.AndroidImageFileDataSource
import kz.albevo.message.conversation.imagefile.data.ImageFileDataSource

import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ImageFileDataSourceDefinition : (Scope, ParametersHolder) -> ImageFileDataSource {
    /**
     * androidApplication() throws at resolution if Koin was started without an Android context.
     */
    override fun invoke(scope: Scope, it: ParametersHolder): ImageFileDataSource =
        AndroidImageFileDataSource(scope.androidApplication())

}
