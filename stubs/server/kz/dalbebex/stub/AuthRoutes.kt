package kz.dalbebex.stub

import kz.dalbebex.stub.StubServer.Answer
import kz.dalbebex.stub.StubServer.Call
import java.util.UUID
import kotlin.random.Random

/**
 * STAND-IN for the app's login server (the auth host, `${server}/auth/`, and the same paths at the
 * host root, where the app's Retrofit calls with absolute paths arrive): users with their
 * passwords, the SMS codes sent to them and the tokens handed out, all in memory.
 * - POST getInfoAuth.json (login, project, restore): a known user with a password is asked for the
 *   password; anyone else (or restore=1) is sent a code, answered with its length and retry delay.
 * - POST sendCode.json (login): sends a new code.
 * - POST login.json (login + password, or login + code): checks them; a right code for an unknown
 *   login registers the user. Answers userId and token.
 * Errors come as the app's auth requests read them: {"status":"error","code":N,"message":"..."}.
 */
object AuthRoutes {

    class User(val id: Long, val login: String, var password: String?)

    /** Users by login (a phone as "+7..." without spaces, or an e-mail). */
    val users = mutableMapOf<String, User>()

    /** The last code sent to each login, until it is used. */
    val codes = mutableMapOf<String, String>()

    /** Tokens handed out, with the user each belongs to. */
    val tokens = mutableMapOf<String, Long>()

    private const val CODE_LENGTH = 4
    private const val RETRY_AFTER = 60
    private var nextId = 1000L

    @Synchronized
    fun reset() {
        users.clear()
        codes.clear()
        tokens.clear()
        nextId = 1000L
        addUser("+77011234567", "secret12")
        addUser("user@example.com", "mailpass1")
    }

    @Synchronized
    fun addUser(login: String, password: String?): User =
        User(++nextId, login, password).also { users[login] = it }

    fun install() {
        reset()
        // The auth NetworkManager joins its paths to the auth endpoint (`/auth/...`); the app's
        // Retrofit interfaces name absolute paths (`/login.json`), which land at the host root.
        for (path in listOf("/auth/", "/getInfoAuth.json", "/sendCode.json", "/login.json")) {
            StubServer.route(path) { call -> synchronized(this) { answer(call) } }
        }
    }

    private fun answer(call: Call): Answer {
        val endpoint = call.path.removePrefix("/auth").trimStart('/')
        if (call.method != "POST") return error(405, "POST only")
        return when (endpoint) {
            "getInfoAuth.json" -> getInfoAuth(call)
            "sendCode.json" -> sendCode(call.params["login"].orEmpty())
            "login.json" -> login(call)
            else -> Answer(404, """{"status":"error","code":404,"message":"no such method $endpoint"}""")
        }
    }

    private fun getInfoAuth(call: Call): Answer {
        val login = call.params["login"].orEmpty()
        if (!isValidLogin(login)) return error(400, "Неверный логин")
        val user = users[login]
        val isRestore = call.params["restore"] == "1"
        return if (user?.password != null && !isRestore) {
            Answer(200, """{"status":"ok","type":"password","login_type":"${loginType(login)}"}""")
        } else {
            sendCode(login)
        }
    }

    private fun sendCode(login: String): Answer {
        if (!isValidLogin(login)) return error(400, "Неверный логин")
        codes[login] = (1..CODE_LENGTH).joinToString("") { Random.nextInt(10).toString() }
        return Answer(
            200,
            """{"status":"ok","type":"code","login_type":"${loginType(login)}",""" +
                """"nb_chars":$CODE_LENGTH,"retry_after":$RETRY_AFTER}"""
        )
    }

    private fun login(call: Call): Answer {
        val login = call.params["login"].orEmpty()
        val password = call.params["password"]
        val code = call.params["code"]
        val user: User = when {
            password != null -> {
                val known = users[login] ?: return error(404, "Пользователь не найден")
                if (known.password != password) return error(403, "Неверный пароль")
                known
            }
            code != null -> {
                if (codes[login] != code) return error(403, "Неверный код")
                codes.remove(login)
                users[login] ?: addUser(login, null)
            }
            else -> return error(400, "Нет пароля или кода")
        }
        val token = UUID.randomUUID().toString()
        tokens[token] = user.id
        return Answer(200, """{"status":"ok","userId":${user.id},"token":"$token"}""")
    }

    private fun isValidLogin(login: String) =
        login.matches(Regex("""\+?\d{10,12}""")) || login.matches(Regex("""[^@\s]+@[^@\s]+\.[^@\s]+"""))

    private fun loginType(login: String) = if (login.contains('@')) "email" else "phone"

    private fun error(code: Int, message: String) =
        Answer(200, """{"status":"error","code":$code,"message":"$message"}""")
}
