package kz.albevo.network.internal

private const val HEADER_CONTENT_TYPE = "Content-Type"
private const val CHARSET_PARAMETER = "charset="
private const val DEFAULT_CHARSET = "UTF-8"

object HttpHeaderParser {

    /**
     * Returns the charset named in the Content-Type header, or UTF-8 when none is given.
     * For example "application/json; charset=windows-1251" gives "windows-1251".
     */
    @JvmStatic
    fun parseCharset(headers: Map<String, String?>?): String {
        val contentType = headers?.entries
            ?.firstOrNull { it.key.equals(HEADER_CONTENT_TYPE, ignoreCase = true) }
            ?.value
            ?: return DEFAULT_CHARSET
        return contentType.split(';')
            .map { it.trim() }
            .firstOrNull { it.startsWith(CHARSET_PARAMETER, ignoreCase = true) }
            ?.substring(CHARSET_PARAMETER.length)
            ?.trim('"', ' ')
            ?.takeIf { it.isNotEmpty() }
            ?: DEFAULT_CHARSET
    }
}
