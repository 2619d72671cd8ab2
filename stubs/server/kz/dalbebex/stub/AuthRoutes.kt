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
 * - GET changePassword/info.json: whether the signed-in user has a password and a phone.
 * - POST changePassword/validateOldPassword.json (oldPassword), changePassword/validateSmsCode.json
 *   (code, sent by getInfoAuth.json with restore=1): check them and open a change for the user.
 * - POST changePassword/changePassword.json (oldPassword or code, password, passwordAgain): sets
 *   the new password and answers a new token.
 * Errors come as the app's auth requests read them: {"status":"error","code":N,"message":"..."};
 * the change-password ones as HTTP 400 with {"field":"...","fieldCode":N}.
 * - POST app user/remove: removes the signed-in user's account and its tokens.
 * - POST user/phone (phone, usecase): sends a code to a new phone of the signed-in user, answered
 *   as getInfoAuth.json answers a code; a phone the user already has is refused.
 * - POST user/code (phone, code, usecase): a right code confirms the phone: it joins the user's
 *   phones (usecase add_main_phone makes it the main one); a wrong code is refused.
 * - POST user/phone/delete (phone): removes a confirmed phone of the signed-in user.
 * The signed-in user is the one a token was last handed to (the token a request carries is not checked).
 */
object AuthRoutes {

    class User(val id: Long, val login: String, var password: String?) {
        /** Confirmed phones; a user who signed in by phone has that one as the main phone. */
        val phones = mutableListOf<String>().apply { if (!login.contains('@')) add(login) }
        var mainPhone: String? = phones.firstOrNull()
    }

    /** Codes sent to phones being added, by "userId:phone", until they are used. */
    val phoneCodes = mutableMapOf<String, String>()

    /** Users by login (a phone as "+7..." without spaces, or an e-mail). */
    val users = mutableMapOf<String, User>()

    /** The last code sent to each login, until it is used. */
    val codes = mutableMapOf<String, String>()

    /** Tokens handed out, with the user each belongs to. */
    val tokens = mutableMapOf<String, Long>()

    /** The user a token was last handed to: the one signed in on the app. */
    var signedInUser: User? = null

    private const val CODE_LENGTH = 4
    private const val MIN_PASSWORD_LENGTH = 6
    private const val RETRY_AFTER = 60
    private var nextId = 1000L

    @Synchronized
    fun reset() {
        users.clear()
        codes.clear()
        phoneCodes.clear()
        tokens.clear()
        signedInUser = null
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
        for (path in listOf("/auth/", "/getInfoAuth.json", "/sendCode.json", "/login.json", "/changePassword/")) {
            StubServer.route(path) { call -> synchronized(this) { answer(call) } }
        }
        StubServer.route("/app/user/remove") { call -> synchronized(this) { removeAccount(call) } }
        // AuthApp names absolute paths (`/user/phone`), which land at the host root.
        for (prefix in listOf("", "/app")) {
            StubServer.route("$prefix/user/phone") { call -> synchronized(this) { addPhone(call) } }
            StubServer.route("$prefix/user/code") { call -> synchronized(this) { confirmPhone(call) } }
            StubServer.route("$prefix/user/phone/delete") { call -> synchronized(this) { deletePhone(call) } }
        }
    }

    private fun answer(call: Call): Answer {
        val endpoint = call.path.removePrefix("/auth").trimStart('/')
        if (endpoint == "changePassword/info.json") return changePasswordInfo()
        if (call.method != "POST") return error(405, "POST only")
        return when (endpoint) {
            "changePassword/validateOldPassword.json" -> validateOldPassword(call)
            "changePassword/validateSmsCode.json" -> validateSmsCode(call)
            "changePassword/changePassword.json" -> changePassword(call)
            "getInfoAuth.json" -> getInfoAuth(call)
            "sendCode.json" -> sendCode(call.params["login"].orEmpty())
            "login.json" -> login(call)
            else -> Answer(404, """{"status":"error","code":404,"message":"no such method $endpoint"}""")
        }
    }

    private fun getInfoAuth(call: Call): Answer {
        val login = call.params["login"].orEmpty()
        // The answer says outright that no captcha is needed.
        if (!isValidLogin(login)) {
            return Answer(200, """{"status":"error","code":400,"message":"Неверный логин","details":{"captchaRequired":false}}""")
        }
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
        signedInUser = user
        return Answer(200, """{"status":"ok","userId":${user.id},"token":"$token"}""")
    }

    private fun changePasswordInfo(): Answer {
        val user = signedInUser ?: return Answer(401, """{"status":"error","code":401,"message":"Не авторизован"}""")
        val phone = if (loginType(user.login) == "phone") user.login else null
        return Answer(
            200,
            """{"userHasPassword":${user.password != null},"userHasPhone":${phone != null},""" +
                """"isSmsConfirmationRequired":false,"phone":${phone?.let { "\"$it\"" } ?: "null"}}"""
        )
    }

    private fun validateOldPassword(call: Call): Answer {
        val user = signedInUser ?: return fieldError("oldPassword", 101)
        if (user.password == null || user.password != call.params["oldPassword"]) return fieldError("oldPassword", 108)
        return Answer(200, """{"status":"ok"}""")
    }

    private fun validateSmsCode(call: Call): Answer {
        val user = signedInUser ?: return fieldError("code", 101)
        if (codes[user.login] == null || codes[user.login] != call.params["code"]) return fieldError("code", 100)
        return Answer(200, """{"status":"ok"}""")
    }

    private fun changePassword(call: Call): Answer {
        val user = signedInUser ?: return fieldError("code", 101)
        val oldPassword = call.params["oldPassword"]
        val code = call.params["code"]
        when {
            oldPassword != null -> if (user.password != oldPassword) return fieldError("oldPassword", 108)
            code != null -> if (codes[user.login] != code) return fieldError("code", 100)
            else -> return fieldError("code", 100)
        }
        val password = call.params["password"].orEmpty()
        if (password.length < MIN_PASSWORD_LENGTH || password == oldPassword) return fieldError("password", 0)
        if (password != call.params["passwordAgain"]) return fieldError("passwordAgain", 110)
        if (code != null) codes.remove(user.login)
        user.password = password
        // The old tokens of the user stop working; the app keeps the new one.
        tokens.values.removeAll { it == user.id }
        val token = UUID.randomUUID().toString()
        tokens[token] = user.id
        return Answer(200, """{"status":"ok","token":"$token"}""")
    }

    private fun removeAccount(call: Call): Answer {
        if (call.method != "POST") return error(405, "POST only")
        val user = signedInUser ?: return Answer(401, """{"status":"error","code":401,"message":"Не авторизован"}""")
        users.remove(user.login)
        codes.remove(user.login)
        tokens.values.removeAll { it == user.id }
        signedInUser = null
        return Answer(200, """{"status":"ok"}""")
    }

    private fun addPhone(call: Call): Answer {
        if (call.method != "POST") return error(405, "POST only")
        val user = signedInUser ?: return error(401, "Не авторизован")
        val phone = call.params["phone"].orEmpty()
        if (!phone.matches(Regex("""\+?\d{10,12}"""))) return error(400, "Неверный номер телефона")
        if (phone in user.phones) return error(409, "Этот номер уже привязан")
        phoneCodes["${user.id}:$phone"] = (1..CODE_LENGTH).joinToString("") { Random.nextInt(10).toString() }
        return Answer(
            200,
            """{"status":"ok","type":"code","login_type":"phone","nb_chars":$CODE_LENGTH,"retry_after":$RETRY_AFTER}"""
        )
    }

    private fun confirmPhone(call: Call): Answer {
        if (call.method != "POST") return error(405, "POST only")
        val user = signedInUser ?: return error(401, "Не авторизован")
        val phone = call.params["phone"].orEmpty()
        val key = "${user.id}:$phone"
        if (phoneCodes[key] == null || phoneCodes[key] != call.params["code"]) {
            return Answer(200, """{"status":"error","error_code":100,"error":"Неверный код"}""")
        }
        phoneCodes.remove(key)
        if (phone !in user.phones) user.phones.add(phone)
        if (call.params["usecase"] == "add_main_phone" || user.mainPhone == null) user.mainPhone = phone
        return Answer(200, """{"status":"ok"}""")
    }

    private fun deletePhone(call: Call): Answer {
        if (call.method != "POST") return error(405, "POST only")
        val user = signedInUser ?: return error(401, "Не авторизован")
        val phone = call.params["phone"].orEmpty()
        if (!user.phones.remove(phone)) return error(404, "Номер не найден")
        if (user.mainPhone == phone) user.mainPhone = user.phones.firstOrNull()
        return Answer(200, """{"status":"ok"}""")
    }

    private fun fieldError(field: String, fieldCode: Int) =
        Answer(400, """{"field":"$field","fieldCode":$fieldCode}""")

    private fun isValidLogin(login: String) =
        login.matches(Regex("""\+?\d{10,12}""")) || login.matches(Regex("""[^@\s]+@[^@\s]+\.[^@\s]+"""))

    private fun loginType(login: String) = if (login.contains('@')) "email" else "phone"

    private fun error(code: Int, message: String) =
        Answer(200, """{"status":"error","code":$code,"message":"$message"}""")
}
