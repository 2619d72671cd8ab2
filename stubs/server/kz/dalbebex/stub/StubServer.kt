package kz.dalbebex.stub

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder

/**
 * STAND-IN: local replacement of the app's servers (API, app, BFF, auth, chat, payments, NPS, web
 * pages), for tests and the start command. One HTTP server on 127.0.0.1; each server of the app is
 * a path prefix, as BuildConfigController builds the endpoints from the `dalbebex.server` setting
 * (`/api/`, `/app/`, `/bff/`, `/auth/`, `/message/`, `/nps/`, `/webview/`, ...). Every answer is
 * computed from the stored state and the request; routes are added by [route].
 */
object StubServer {

    /** The server's address, on a free port of 127.0.0.1 chosen when it starts. */
    val BASE_URL: String
        get() = "http://127.0.0.1:${checkNotNull(server) { "not started" }.address.port}"

    /** [headers] are keyed by lower-case name. */
    class Call(
        val method: String, val path: String, val query: Map<String, String>, val body: String,
        val headers: Map<String, String> = emptyMap(),
    ) {
        /** Query and form fields together. */
        val params: Map<String, String> by lazy { query + parseForm(body) }
    }

    /** [bytes] is what is sent: the text of [body], or a file's own bytes (an image). */
    class Answer(
        val status: Int, val body: String, val contentType: String = "application/json; charset=utf-8",
        val bytes: ByteArray = body.toByteArray(),
    )

    private val routes = mutableListOf<Pair<String, (Call) -> Answer>>()
    private var server: HttpServer? = null

    /**
     * Every call received, newest last, for tests that check what the app sent; tests read it while
     * the server's threads add to it, so each read walks a copy.
     */
    val calls: MutableList<Call> = java.util.concurrent.CopyOnWriteArrayList()

    /** Serves [path] (a prefix, e.g. "/api/v1/favorites/getAll.json") with [handler]. */
    @Synchronized
    fun route(path: String, handler: (Call) -> Answer) {
        routes.removeAll { it.first == path }
        routes.add(path to handler)
    }

    @Synchronized
    fun ensureStarted() {
        // Set on every call: a test class run in another Robolectric sandbox (another class loader,
        // so another copy of this object and its server) points the JVM-wide property at its own.
        if (server != null) {
            System.setProperty("dalbebex.server", BASE_URL)
            return
        }
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { exchange -> handle(exchange) }
            start()
        }
        System.setProperty("dalbebex.server", BASE_URL)
        BugReportRoutes.install()
        AuthRoutes.install()
        SearchRoutes.install()
        AdvertRoutes.install()
        CabinetRoutes.install()
        MessageRoutes.install()
        PaymentRoutes.install()
        UpdateRoutes.install()
        PostRoutes.install()
        WebRoutes.install()
    }

    private fun handle(exchange: HttpExchange) {
        val uri = exchange.requestURI
        val call = Call(
            exchange.requestMethod,
            // Like a web server, repeated slashes count as one (the app's own Retrofit adds one after
            // an endpoint that already ends with it).
            uri.path.replace(Regex("/{2,}"), "/"),
            parseForm(uri.rawQuery.orEmpty()),
            exchange.requestBody.readBytes().toString(Charsets.UTF_8),
            exchange.requestHeaders.entries.associate { (name, values) -> name.lowercase() to values.first() },
        )
        val handler = synchronized(this) {
            calls.add(call)
            routes.filter { call.path.startsWith(it.first) }.maxByOrNull { it.first.length }?.second
        }
        val answer = try {
            handler?.invoke(call) ?: Answer(404, """{"error":"not found","path":"${call.path}"}""")
        } catch (e: Exception) {
            Answer(500, """{"error":"${e.message}"}""")
        }
        val bytes = answer.bytes
        exchange.responseHeaders.add("Content-Type", answer.contentType)
        exchange.sendResponseHeaders(answer.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    /**
     * Fields by name; a repeated field keeps its last value. The values of a list field
     * (`ids[]=1&ids[]=2`) are also kept one by one, numbered as a PHP server numbers them: `ids[0]`, `ids[1]`.
     */
    private fun parseForm(text: String): Map<String, String> {
        val fields = text.split('&').filter { it.contains('=') }.map {
            val (key, value) = it.split('=', limit = 2)
            URLDecoder.decode(key, "UTF-8") to URLDecoder.decode(value, "UTF-8")
        }
        val items = fields.filter { it.first.endsWith("[]") }.groupBy({ it.first }, { it.second })
            .flatMap { (key, values) -> values.mapIndexed { i, value -> "${key.dropLast(2)}[$i]" to value } }
        return (fields + items).toMap()
    }
}
