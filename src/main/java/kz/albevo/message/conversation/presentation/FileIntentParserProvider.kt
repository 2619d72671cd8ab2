/*
 * Fetches a FileIntentParser from the Koin scope of the given component each time it is invoked,
 * passing on the optional qualifier and parameter supplier.
 */
package kz.albevo.message.conversation.presentation

import android.content.ComponentCallbacks
import kz.albevo.message.conversation.presentation.file.FileIntentParser
import org.koin.android.ext.android.getKoinScope
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

/** Resolves [FileIntentParser] lazily from the Koin scope of the given component. */
private class FileIntentParserProvider(
  private val callbacks: ComponentCallbacks,
  private val qualifier: Qualifier?,
  private val parameters: (() -> ParametersHolder)?
) : Function0<FileIntentParser> {

  override fun invoke(): FileIntentParser {
    // The scope is looked up at call time, not at construction, and nothing is cached, so each
    // invoke asks the scope again.
    return callbacks.getKoinScope().get(FileIntentParser::class, qualifier, parameters)
  }
}
