/*
 * Koin definition that supplies the folder for post-advert photos, a post_advert_photos
 * subdirectory under the app's cache directory, creating it on first request.
 */
package kz.dalbebex.post.di

import android.content.Context
import java.io.File
import org.koin.android.ext.koin.androidContext
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

@Suppress("LocalVariableName")
internal object PostAdvertPhotoCacheDirDefinition : Function2<Scope, ParametersHolder, File> {
    override fun invoke(scope: Scope, it: ParametersHolder): File {
        val context: Context = scope.androidContext()
        val dirName = "post_advert_photos"
        val folder = File(context.cacheDir.toString() + File.separator + dirName)
        if (!folder.exists()) {
            // mkdir creates only this last level. That is enough here because Android creates
            // cacheDir itself when it is read.
            folder.mkdir()
        }
        return folder;
    }
}
