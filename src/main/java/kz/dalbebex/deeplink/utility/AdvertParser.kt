package kz.dalbebex.deeplink.utility

import java.net.URI
import java.util.regex.Pattern

/**
 * Parses advert data from a given [URI]
 */
class AdvertParser(private val uri: URI) {
    /**
     * Attempts to extract the advert id from the given [uri]
     */
    val advertId: Long?
        get() {
            // Searches the whole URI text, so a match anywhere in the path counts, with or without
            // a trailing slash.
            val pattern = Pattern.compile(ADVERT_ID_REGEX)
            val matcher = pattern.matcher(uri.toString())

            // No match falls back to an empty string, which then parses to null.
            val match = if (matcher.find()) {
                matcher.group(1)
            } else {
                ""
            }

            // Null also when the digits overflow a Long, e.g. a twenty-digit id.
            return match.toLongOrNull()
        }
}

private const val ADVERT_ID_REGEX = "/a/show/(\\d+)[/]?"
