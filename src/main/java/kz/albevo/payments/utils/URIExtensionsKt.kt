/*
 * Lists decoded query parameter names in order, with duplicates kept; pairs without "=" or with an
 * empty name are skipped, so "a=1&b&=2&c%20d=3" gives [a, c d], and a URI with no query gives an
 * empty list.
 */
package kz.albevo.payments.utils

import java.net.URI
import java.net.URLDecoder

private const val ENCODING_URI = "UTF-8"
private const val AND_URI = "&"
private const val EQUALS_URI = "="

internal fun URI.queryParameterNames(): List<String> {
    val result = mutableListOf<String>()
    rawQuery?.split(AND_URI)?.forEach {
        if (it.isNotBlank()) {
            val delimIndex: Int = it.indexOf(EQUALS_URI)
            if (delimIndex <= 0) return@forEach
            result.add(URLDecoder.decode(it.substring(0, delimIndex), ENCODING_URI))
        }
    }
    return result
}
