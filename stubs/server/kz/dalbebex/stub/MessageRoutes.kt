package kz.dalbebex.stub

import kz.dalbebex.stub.StubServer.Answer

/**
 * STAND-IN for the app's server, messages and push part. Push registration: CreatePushApiClient
 * POSTs `api/v1/subscriptions/createPush.json` with the query fields token, os, osVersion and
 * (when the app has a version name) version; each device token is stored in [pushTokens] with the
 * fields it came with, a later registration of the same token replacing the earlier one. A call
 * without a token is refused with status "error", which the app reads as a failed registration
 * (CreatePushResponse.isSuccess is true only for status "ok").
 *
 * Chat host (`/message/`): `v1/messages/getAllThreads.json` pages the user's [threads] (newest
 * update first) by the query fields limit and offset, answering with the totals the conversation
 * list shows (nbTotal, nbUnread = threads with unread messages); a limit below 1 or a negative offset is
 * refused with status 400.
 */
object MessageRoutes {

    class PushToken(val token: String, val os: String, val osVersion: String, val version: String?)

    /** Registered device tokens, by token. */
    val pushTokens = linkedMapOf<String, PushToken>()

    class Thread(
        val id: Long,
        val otherId: String,
        val otherName: String,
        var lastText: String,
        var lastIsOther: Boolean,
        var updatedAt: String,
        var unreadCount: Int,
    )

    /** The user's conversations, by id. */
    val threads = linkedMapOf(
        1L to Thread(1L, "501", "Айгерим", "Квартира ещё продаётся?", true, "2026-12-14 09:30:00", 2),
        2L to Thread(2L, "502", "Ерлан", "Спасибо, договорились", false, "2026-12-13 18:05:00", 0),
    )

    fun install() {
        listOf("/message/v1/messages/getAllThreads.json", "/message//v1/messages/getAllThreads.json").forEach { path ->
            StubServer.route(path) { call -> allThreads(call) }
        }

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

    private fun allThreads(call: StubServer.Call): Answer = synchronized(this) {
        val limit = call.params["limit"]?.toIntOrNull() ?: 20
        val offset = call.params["offset"]?.toIntOrNull() ?: 0
        if (limit <= 0 || offset < 0) {
            return@synchronized Answer(400, """{"status":"error","error":"limit must be positive and offset not negative"}""")
        }
        val sorted = threads.values.sortedByDescending { it.updatedAt }
        val page = sorted.drop(offset).take(limit)
        val items = page.joinToString(",") { t ->
            """{"id":${t.id},"subject":"","advert_id":0,"other":{"user_id":"${t.otherId}","name":"${t.otherName}",""" +
                """"profileLogo":"","bot":false,"defaultLogo":true,"canChat":true},""" +
                """"last_message":{"id":${t.id * 100},"text":"${t.lastText}","is_other":${t.lastIsOther},"type":"text"},""" +
                """"updated_at":"${t.updatedAt}","created_at":"${t.updatedAt}","unread_count":${t.unreadCount},""" +
                """"first_unread_message_id":${if (t.unreadCount > 0) t.id * 100 else -1},""" +
                """"first_unread_message_id_other":-1,"blacklist_status":0,"advert_section_id":1,""" +
                """"is_interlocutor_online":false,"type":"user","is_pinned":false}"""
        }
        val unread = threads.values.count { it.unreadCount > 0 }
        Answer(200, """{"status":"ok","nbTotal":${threads.size},"nbUnread":$unread,"offset":$offset,"limit":$limit,"threads":[$items]}""")
    }
}
