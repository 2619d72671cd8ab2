/*
 * Provides JsonNodeReader as AssetsJsonNodeReader, built from the Application context and the
 * ObjectMapper in the graph. Both must be present, including an Android context given to Koin at
 * startup.
 */
package kz.dalbebex.di

import com.fasterxml.jackson.databind.ObjectMapper
import kz.dalbebex.data.file.AssetsJsonNodeReader
import kz.dalbebex.data.file.JsonNodeReader
import org.koin.android.ext.koin.androidApplication
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object JsonNodeReaderDefinition : Function2<Scope, ParametersHolder, JsonNodeReader> {
    override operator fun invoke(scope: Scope, parametersHolder: ParametersHolder): JsonNodeReader =
        AssetsJsonNodeReader(
            context = scope.androidApplication(),
            objectMapper = scope.get<ObjectMapper>()
        )
}
