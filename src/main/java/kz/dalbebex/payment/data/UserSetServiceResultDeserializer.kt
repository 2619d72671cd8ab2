/*
 * Maps a JSON response body to a UserSetServiceResult by reading it into a tree and checking two
 * error shapes in order. The first is a top-level error_code with optional error text. The second
 * is a status of "error" together with code and message. Any other body, including an empty
 * object, becomes OK. Absent values fall back to -1 and an empty string.
 */
package kz.dalbebex.payment.data

import com.fasterxml.jackson.core.JsonParser
import com.fasterxml.jackson.databind.DeserializationContext
import com.fasterxml.jackson.databind.JsonNode
import com.fasterxml.jackson.databind.ObjectMapper
import com.fasterxml.jackson.databind.deser.std.StdDeserializer
import java.io.IOException
import kz.dalbebex.payment.model.UserSetServiceResult
import kz.dalbebex.payment.model.UserSetServiceResultStatus

private const val ERROR_CODE = "error_code"

private const val ERROR = "error"

private const val MESSAGE_PARAMETER = "message"

private const val STATUS = "status"

private const val CODE = "code"

private const val EMPTY_STRING = ""

private const val DEFAULT_CODE = -1

class UserSetServiceResultDeserializer :
    StdDeserializer<UserSetServiceResult>(UserSetServiceResult::class.java) {

    @Throws(IOException::class)
    override fun deserialize(
        p: JsonParser,
        ctxt: DeserializationContext
    ): UserSetServiceResult {
        val codec = p.codec as ObjectMapper
        val node: JsonNode = codec.readTree(p)

        // error_code wins: {"error_code":5,"status":"ok"} gives ERROR with code 5 and message "".
        if (node.has(ERROR_CODE)) {
            // The -1 fallback applies only when get returns null, so a JSON null or non-numeric
            // value here gives 0 from asInt.
            val code: Int = node.get(ERROR_CODE)?.asInt() ?: DEFAULT_CODE
            val message = if (node.has(ERROR)) {
                node.get(ERROR)?.asText() ?: EMPTY_STRING
            } else {
                EMPTY_STRING
            }
            return UserSetServiceResult(
                status = UserSetServiceResultStatus.ERROR,
                message = message,
                errorCode = code
            )
        } else if (node.has(STATUS)) {
            // A status that fails the check falls through to the OK result below.
            val hasServerError = hasServerResponseError(node)
            if (hasServerError) {
                val message = node.get(MESSAGE_PARAMETER)?.asText() ?: EMPTY_STRING
                val code = node.get(CODE)?.asInt() ?: DEFAULT_CODE
                return UserSetServiceResult(
                    status = UserSetServiceResultStatus.ERROR,
                    message = message,
                    errorCode = code
                )
            }
        }
        return UserSetServiceResult(
            status = UserSetServiceResultStatus.OK
        )
    }

    /**
     * All three checks must hold, and the comparison is case-sensitive, so "ERROR" does not count.
     */
    private fun hasServerResponseError(node: JsonNode): Boolean {
        return node.get(STATUS)?.asText().orEmpty() == "error" &&
                node.has(CODE) &&
                node.has(MESSAGE_PARAMETER)
    }
}
