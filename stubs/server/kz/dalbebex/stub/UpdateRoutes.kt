package kz.dalbebex.stub

import kz.dalbebex.stub.StubServer.Answer

/**
 * STAND-IN for the app's server: the version check the update notifier asks on every start
 * (GET /isValidVersion.json, an absolute path, so served at the host root). The version and
 * language come from the query (appVersion, lang) when the request has them, else from the
 * headers the app puts on every request (x-app-version, app-language). State lives in memory in
 * this object: the minimum version still supported and the latest one published. A version below
 * the minimum gets "emergency" (the app must be updated), one below the latest gets "error" (an
 * update is offered and may be closed), any other "ok" (no message). Texts follow the language of
 * the request.
 */
object UpdateRoutes {

    /** Versions older than this are no longer served: the app shows the update sheet with no way out. */
    @Volatile
    var minimumVersion = "1.0.0"

    /** Versions older than this are offered the update. */
    @Volatile
    var latestVersion = "1.0.0"

    /** Store page sent with the message; empty lets the app build the store link itself. */
    @Volatile
    var link = ""

    fun install() {
        StubServer.route("/isValidVersion.json") { call -> check(call) }
    }

    /** Back to a state where every version is valid. */
    fun reset() {
        minimumVersion = "1.0.0"
        latestVersion = "1.0.0"
        link = ""
    }

    private fun check(call: StubServer.Call): Answer {
        val version = call.query["appVersion"] ?: call.headers["x-app-version"]
            ?: return Answer(400, """{"result":"error","error":"appVersion is required"}""")
        val kazakh = (call.query["lang"] ?: call.headers["app-language"]) == "kk"
        val result = when {
            compare(version, minimumVersion) < 0 -> "emergency"
            compare(version, latestVersion) < 0 -> "error"
            else -> return Answer(200, """{"result":"ok"}""")
        }
        val title = if (kazakh) "Жаңа нұсқа $latestVersion" else "Новая версия $latestVersion"
        val error = when {
            result == "emergency" && kazakh -> "$version нұсқасы енді қолдау көрсетілмейді"
            result == "emergency" -> "Версия $version больше не поддерживается"
            kazakh -> "Қосымшаны жаңартыңыз"
            else -> "Доступно обновление приложения"
        }
        val ok = if (kazakh) "Жаңарту" else "Обновить"
        val cancel = if (kazakh) "Кейін" else "Позже"
        return Answer(
            200,
            """{"result":"$result","error":"$error","link":"$link","title":"$title",""" +
                """"button_ok":"$ok","button_cancel":"$cancel"}"""
        )
    }

    /** Compares dotted versions number by number ("23.10.25" < "23.11"); a missing part counts as 0. */
    private fun compare(a: String, b: String): Int {
        val left = a.split('.').map { it.filter(Char::isDigit).toIntOrNull() ?: 0 }
        val right = b.split('.').map { it.filter(Char::isDigit).toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(left.size, right.size)) {
            val diff = left.getOrElse(i) { 0 }.compareTo(right.getOrElse(i) { 0 })
            if (diff != 0) return diff
        }
        return 0
    }
}
