package kz.dalbebex.stub

import kz.dalbebex.stub.StubServer.Answer

/**
 * STAND-IN for the app's server, messages and push part. Push registration: CreatePushApiClient
 * POSTs `api/v1/subscriptions/createPush.json` with the query fields token, os, osVersion and
 * (when the app has a version name) version; each device token is stored in [pushTokens] with the
 * fields it came with, a later registration of the same token replacing the earlier one. A call
 * without a token is refused with status "error", which the app reads as a failed registration
 * (CreatePushResponse.isSuccess is true only for status "ok").
 */
object MessageRoutes {

    class PushToken(val token: String, val os: String, val osVersion: String, val version: String?)

    /** Registered device tokens, by token. */
    val pushTokens = linkedMapOf<String, PushToken>()

    fun install() {
        StubServer.route("/api/v1/subscriptions/createPush.json") { call ->
            if (call.method != "POST") return@route Answer(405, """{"status":"error","error":"POST only"}""")
            val token = call.params["token"]
            val os = call.params["os"]
            if (token.isNullOrBlank() || os.isNullOrBlank()) {
                return@route Answer(200, """{"status":"error","error":"token and os are required"}""")
            }
            synchronized(this) {
                pushTokens[token] = PushToken(token, os, call.params["osVersion"].orEmpty(), call.params["version"])
            }
            Answer(200, """{"status":"ok"}""")
        }
    }
}
