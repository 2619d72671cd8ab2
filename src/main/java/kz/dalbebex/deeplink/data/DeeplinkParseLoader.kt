package kz.dalbebex.deeplink.data

import android.content.Context
import android.os.Bundle
import androidx.loader.content.AsyncTaskLoader
import java.net.URI
import kz.albevo.deeplink.model.ScreenDataResponse
import kz.albevo.deeplink.parser.ScreenChainUriParser

private const val URI_KEY = "uri"

/**
 * Parses a deep link into the chain of screens to open, off the main thread. The result is kept,
 * so a restarted loader (after a configuration change) delivers it without parsing again.
 */
class DeeplinkParseLoader(
    context: Context,
    args: Bundle,
    private val parser: ScreenChainUriParser,
) : AsyncTaskLoader<ScreenDataResponse>(context) {

    private val uri: URI = args.getSerializable(URI_KEY) as URI

    private var result: ScreenDataResponse? = null

    override fun onStartLoading() {
        result?.let { deliverResult(it) } ?: forceLoad()
    }

    override fun loadInBackground(): ScreenDataResponse =
        ScreenDataResponse(
            screenData = parser.dispatchUri(uri),
            fallback = parser.getFallback(uri),
        )

    override fun deliverResult(data: ScreenDataResponse?) {
        result = data
        super.deliverResult(data)
    }

    companion object {

        fun createBundle(uri: URI): Bundle = Bundle().apply { putSerializable(URI_KEY, uri) }
    }
}
