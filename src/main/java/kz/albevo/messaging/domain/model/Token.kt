/*
 * Token text and timestamp, both defaulting to empty; isEmpty is true only when both are empty.
 */
package kz.albevo.messaging.domain.model

private const val EMPTY_STRING = ""

data class Token(
    val token: String = EMPTY_STRING,
    val timestamp: String = EMPTY_STRING
) {

    fun isEmpty() = timestamp.isEmpty() && token.isEmpty()
}
