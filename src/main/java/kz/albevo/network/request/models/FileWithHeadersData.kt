/*
 * Result of a file download: the saved file and the response headers, whose values may be null.
 */
package kz.albevo.network.request.models

import java.io.File

data class FileWithHeadersData(
    val file: File,
    val headers: Map<String, String?>
)
