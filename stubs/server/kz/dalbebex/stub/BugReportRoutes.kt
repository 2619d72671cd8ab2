package kz.dalbebex.stub

import kz.dalbebex.stub.StubServer.Answer

/**
 * STAND-IN for the app's server: the support endpoint that takes bug reports (DalbebexApi
 * POST /v1/zendesk.json, a form body of email, message, platform, version, hash and model).
 * Each report received is stored in memory in [reports]; a report missing a field is refused
 * with 400. The answer is the flat string map the app's Call<Map<String, String>> reads.
 * The path starts with "/", so it is served at the host root.
 */
object BugReportRoutes {

    class Report(
        val id: Int, val email: String, val message: String, val platform: String,
        val version: String, val hash: String, val model: String,
    )

    private val fields = listOf("email", "message", "platform", "version", "hash", "model")

    /** Every report stored, oldest first. */
    val reports = mutableListOf<Report>()

    fun install() {
        StubServer.route("/v1/zendesk.json") { call ->
            if (call.method != "POST") return@route Answer(405, """{"status":"error","error":"POST only"}""")
            val missing = fields.filter { call.params[it].isNullOrBlank() }
            if (missing.isNotEmpty()) {
                return@route Answer(400, """{"status":"error","error":"missing ${missing.joinToString(",")}"}""")
            }
            val report = synchronized(this) {
                Report(
                    id = reports.size + 1,
                    email = call.params.getValue("email"),
                    message = call.params.getValue("message"),
                    platform = call.params.getValue("platform"),
                    version = call.params.getValue("version"),
                    hash = call.params.getValue("hash"),
                    model = call.params.getValue("model"),
                ).also { reports += it }
            }
            Answer(200, """{"status":"ok","id":"${report.id}"}""")
        }
    }
}
