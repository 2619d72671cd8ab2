/*
 * Splits a java.net.URI path into non-blank segments and parses its raw query into a decoded
 * name-to-value map, and the key lookup and name set are built on that map. A separate helper
 * rebuilds an Android Uri without one query parameter.
 */
package kz.albevo.sdk.util.extension

import android.net.Uri

import java.net.URI
import java.net.URLDecoder

import kz.albevo.sdk.util.Logger

private val TAG = Logger.makeLogTag("URIExtension")

private const val AND_URI = "&"

private const val ENCODING_URI = "UTF-8"

private const val EQUALS_URI = "="

private const val SLASH = "/"

fun URI.pathSegments(): List<String> =
    path?.split(SLASH)
        ?.filter { it.isNotBlank() }
        ?: mutableListOf()

fun URI.queryParameters(): Map<String, String> {
    val params = HashMap<String, String>()
    val paramsList = rawQuery?.split(AND_URI).orEmpty()
    paramsList.forEach { param ->
        if (param.isNotBlank()) {
            val eqIndex = param.indexOf(EQUALS_URI)
            // Pairs with no "=" or with an empty name are skipped, and a later duplicate name
            // overwrites an earlier one.
            if (eqIndex > 0) {
                val paramName = param.substring(0, eqIndex)
                val paramValue = param.substring(eqIndex + 1)
                try {
                    params[URLDecoder.decode(
                        paramName,
                        ENCODING_URI
                    )] = URLDecoder.decode(paramValue, ENCODING_URI)
                } catch (e: Exception) {
                    // If decoding fails, the raw name and value are stored as they are.
                    Logger.e(TAG, "Can't decode parameter: $param")
                    params[paramName] = paramValue
                }
            }
        }
    }
    return params
}

fun URI.getQueryParameter(key: String): String? = queryParameters()[key]

fun URI.queryParameterNames(): Set<String> =
    LinkedHashSet<String>().apply { addAll(queryParameters().keys) }

/**
 * A URI counts as empty when it is null or its path is null or blank, even if it still has a host
 * or query.
 */
fun URI?.isNullOrEmpty(): Boolean = this == null || path.isNullOrBlank()

fun URI.isEmpty(): Boolean = isNullOrEmpty()

fun Uri.removeParameter(key: String): Uri {
    val parameterNames = queryParameterNames
    val newUri = buildUpon().clearQuery()
    for (paramName in parameterNames) {
        if (paramName != key) {
            newUri.appendQueryParameter(paramName, getQueryParameter(paramName))
        }
    }
    return newUri.build()
}
