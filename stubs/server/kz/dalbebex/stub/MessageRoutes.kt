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
 * Chat host (`/message/`): `v1/messages/getAllThreads.json` pages the user's [threads] and the saved-search thread (newest
 * update first) by the query fields limit and offset, answering with the totals the conversation
 * list shows (nbTotal, nbUnread = threads with unread messages; limit 0, the unread counter's call,
 * answers only the totals); a negative limit or offset is refused with status 400.
 * `v1/messages/getThread.json` answers one thread (query field thread_id, or advert_id for the
 * user's thread about that advert; for a stored advert not written to yet, a thread with id 0 and the
 * advert's owner, which the app sends to by advert_id) with its stored [messages], newest first (each
 * under its type, with its content and its time as items: a text, an image served at `files/{id}`, a
 * document, or a location): at most limit of them,
 * only those with an id up to max_id when it is given (older pages); an unknown thread is HTTP 404.
 * `v1/messages/send.json` (form fields thread_id or advert_id, type, message, local_id) stores the
 * user's message in the thread (a first message about an advert opens a new thread with the advert's owner) and answers
 * the thread and message ids; a file message (multipart, the fields as query) is stored under the
 * name of its uploaded file, kept in [Message.file], and every message under its type (message,
 * image, geo, ...); a location (type geo) is stored as its "lat,lon"; a message to an unknown thread or with neither
 * text nor file is refused with an error_code. While the chat host is out of [reachable] reach,
 * send.json answers with an empty body, as a connection broken off before the answer (the app reads
 * it as no connection and keeps the message queued). Every thread allows photos, and documents unless
 * [Thread.allowsDocuments] is off. A message
 * that asks to archive one of the user's adverts ([Message.archiveAdvertId], a [CabinetRoutes]
 * advert) carries an action button "change_advert_storage" with that advert's title and price;
 * the app confirms it with `v1/user/deleteAdvert.json` (form fields id, storageId, messageId), which
 * moves the user's advert from that storage to the archive (an unknown advert or one not in that
 * storage is refused with status "error"). `v1/messages/markAsRead.json` (form field thread_id)
 * clears the thread's unread count.
 * `v1/messages/countThreadsByXPhoneId.json` counts the threads opened from the calling device (header
 * X-PHONE-ID) while no one was signed in ([Thread.phoneId]); `v1/messages/mergeThreads.json` hands them
 * to the account (clears their phoneId).
 * `v1/messages/getThreadIdWithSupport.json` answers the id of the user's thread with customer
 * support ([SUPPORT_NAME]), opening it with a greeting from support and the support bot's components
 * ([supportBotMessages]) the first time; support, as a
 * member of a thread, links its help centre page ([WebRoutes]' special page "help").
 * A thread about an advert ([Thread.advertId], one of [AdvertRoutes.adverts]) shows that advert as a
 * card (kind "advert": id, title, price, phones, owner) above its first message.
 * `v1/messages/blacklist/add.json` (query field thread_id) blocks the other member of the thread:
 * the thread's blacklist_status becomes 2 (blocked by the user) and the other's id joins [blacklist];
 * an unknown thread answers status "error" with a code and message. `v1/user/complain.json` (POST,
 * query field userId) stores a complaint about that user in [complaints]; one without a userId is
 * refused with HTTP 400.
 *
 * Realtime (the centrifuge client stand-in connects to nothing, so nothing is delivered live):
 * `v2/messages/getTokenForClient.json` hands out a new client token ([socketTokens]);
 * `v1/messages/getChannelHash.json` (query field channel, e.g. "common") answers the hash naming the
 * live channel the app subscribes to for that channel, the same one on every ask ([channelHashes]);
 * without a channel it is refused with status "error", a code and a message.
 *
 * App host: `user/adverts/live/simple` (query fields limit, offset, text) pages the user's live
 * adverts ([CabinetRoutes.adverts] with status "live", those whose title holds the text when it
 * is given) for the chat's own-advert picker, with nbTotal the number that match; a limit below 1
 * or a negative offset is refused with HTTP 400.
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
        val advertId: Long = 0,
        var allowsDocuments: Boolean = true,
        var blacklistStatus: Int = 0,
        /** The X-PHONE-ID of the device that opened it with no one signed in, until merged into an account. */
        var phoneId: String? = null,
    )

    class Message(
        val id: Long, val text: String, val isOther: Boolean, val createdAt: String, val localId: String = "", val file: String? = null,
        val archiveAdvertId: Int? = null, val type: String = "message",
        /** The item a bot or an agent sent in place of a text (its kind and model); it shows the message's time itself. */
        val component: String? = null,
    )

    /** The user's conversations, by id. */
    val threads = linkedMapOf(
        1L to Thread(1L, "501", "Айгерим", "Квартира ещё продаётся?", true, "2026-12-14 09:30:00", 2, advertId = 1001),
        2L to Thread(2L, "502", "Ерлан", "Квартира продана? Перенесите объявление в архив", true, "2026-12-13 18:10:00", 0),
    )

    /** The messages of each thread, by thread id, oldest first. */
    val messages = linkedMapOf(
        1L to mutableListOf(
            Message(101, "Здравствуйте! Квартира на Абая ещё свободна?", false, "2026-12-14T09:20:00+06:00"),
            Message(102, "Да, свободна", true, "2026-12-14T09:25:00+06:00"),
            Message(103, "Квартира ещё продаётся?", true, "2026-12-14T09:30:00+06:00"),
        ),
        2L to mutableListOf(
            Message(201, "Спасибо, договорились", false, "2026-12-13T18:05:00+06:00"),
            Message(202, "Квартира продана? Перенесите объявление в архив", true, "2026-12-13T18:10:00+06:00", archiveAdvertId = 101),
        ),
    )

    /** Ids of the users the user blocked, in the order blocked. */
    val blacklist = mutableListOf<String>()

    /** Ids of the users the user complained about, one entry per complaint. */
    val complaints = mutableListOf<String>()

    /** False while the chat host cannot be reached for sending. */
    @Volatile
    var reachable = true

    /** Realtime client tokens handed out, oldest first. */
    val socketTokens = mutableListOf<String>()

    /** The live channel handed out for each channel name asked for (its hash), by name. */
    val channelHashes = linkedMapOf<String, String>()

    const val SUPPORT_NAME = "Служба поддержки"

    fun install() {
        StubServer.route("/message/v1/messages/getThreadIdWithSupport.json") { _ -> supportThread() }
        listOf("getThread" to ::thread, "send" to ::send, "markAsRead" to ::markAsRead, "blacklist/add" to ::block).forEach { (name, handler) ->
            StubServer.route("/message/v1/messages/$name.json") { call -> handler(call) }
        }
        listOf("/message/v1/messages/getAllThreads.json", "/message//v1/messages/getAllThreads.json").forEach { path ->
            StubServer.route(path) { call -> allThreads(call) }
        }

        StubServer.route("/message/v2/messages/getTokenForClient.json") { _ -> clientToken() }
        StubServer.route("/message/files/") { call -> file(call) }
        StubServer.route("/message/v1/messages/countThreadsByXPhoneId.json") { call ->
            val count = synchronized(this) { deviceThreads(call).size }
            Answer(200, """{"nbTotal":$count,"hasThreads":${count > 0}}""")
        }
        StubServer.route("/message/v1/messages/mergeThreads.json") { call ->
            synchronized(this) { deviceThreads(call).forEach { it.phoneId = null } }
            Answer(200, """{"status":"ok"}""")
        }
        StubServer.route("/message/v1/messages/getChannelHash.json") { call -> channelHash(call) }

        StubServer.route("/v1/user/deleteAdvert.json") { call -> deleteAdvert(call) }
        StubServer.route("/message/v1/user/complain.json") { call -> complain(call) }
        StubServer.route("/app/user/adverts/live/simple") { call -> ownAdverts(call) }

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
        if (limit < 0 || offset < 0) {
            return@synchronized Answer(400, """{"status":"error","error":"limit and offset must not be negative"}""")
        }
        // The saved-search thread ([SavedSearchRoutes]) is listed with the others.
        val saved = listOfNotNull(SavedSearchRoutes.listed()?.let { SavedSearchRoutes.UPDATED_AT to it })
        val sorted = (threads.values.map { it.updatedAt to threadJson(it) } + saved).sortedByDescending { it.first }
        val page = sorted.drop(offset).take(limit)
        val items = page.joinToString(",") { it.second }
        val unread = threads.values.count { it.unreadCount > 0 }
        Answer(200, """{"status":"ok","nbTotal":${sorted.size},"nbUnread":$unread,"offset":$offset,"limit":$limit,"threads":[$items]}""")
    }

    private fun threadJson(t: Thread) =
        """{"id":${t.id},"subject":"","advert_id":${t.advertId},"other":{"user_id":"${t.otherId}","name":"${t.otherName}",""" +
            """"profileLogo":"","bot":false,"defaultLogo":true,"canChat":true${supportGuideLink(t)}},""" +
            """"last_message":{"id":${t.id * 100},"text":"${t.lastText}","is_other":${t.lastIsOther},"type":"text"},""" +
            """"updated_at":"${t.updatedAt}","created_at":"${t.updatedAt}","unread_count":${t.unreadCount},""" +
            """"first_unread_message_id":${if (t.unreadCount > 0) t.id * 100 else -1},""" +
            """"first_unread_message_id_other":-1,"blacklist_status":${t.blacklistStatus},"advert_section_id":1,""" +
            """"is_interlocutor_online":false,"type":"user","is_pinned":false,""" +
            """"allows":{"send_photo":true,"send_document":${t.allowsDocuments},"send_report":false}}"""

    private fun supportGuideLink(t: Thread) =
        if (t.otherName == SUPPORT_NAME) ""","support_guide_link":"${StubServer.BASE_URL}/webview/webview/content/special/help"""" else ""

    private fun threadOf(fields: Map<String, String>): Thread? {
        fields["thread_id"]?.toLongOrNull()?.let { return threads[it] }
        val advertId = fields["advert_id"]?.toLongOrNull() ?: return null
        return threads.values.firstOrNull { it.advertId == advertId }
    }

    private fun thread(call: StubServer.Call): Answer = synchronized(this) {
        if (call.params["thread_id"] == "${SavedSearchRoutes.THREAD_ID}") return@synchronized SavedSearchRoutes.thread(call)
        val thread = threadOf(call.params) ?: unwrittenThread(call.params["advert_id"])
            ?: return@synchronized Answer(404, """{"error":"thread not found","error_code":404}""")
        val limit = call.params["limit"]?.toIntOrNull() ?: 20
        val maxId = call.params["max_id"]?.toLongOrNull() ?: Long.MAX_VALUE
        val stored = messages[thread.id].orEmpty()
        val page = stored.filter { it.id <= maxId }.sortedByDescending { it.id }.take(limit)
        val first = stored.minOfOrNull { it.id }
        val items = page.joinToString(",") { m ->
            val file = "${StubServer.BASE_URL}/message/files/${m.id}"
            val content = m.component ?: when (m.type) {
                "image" -> """{"kind":"image","model":{"image":"$file","preview":"$file","width":$IMAGE_WIDTH,"height":$IMAGE_HEIGHT}}"""
                "document" -> """{"kind":"document","model":{"document":"$file","original_name":"${m.text}","mime_type":"application/pdf","size":0}}"""
                "geo" -> """{"kind":"geo","model":{"lat":"${m.text.substringBefore(',')}","lon":"${m.text.substringAfter(',')}","zoom":"16"}}"""
                else -> """{"kind":"text","model":{"text":"${m.text}"}}"""
            }
            """{"id":${m.id},"local_id":"${m.localId}","type":"${m.type}","text":"${m.text}","created_at":"${m.createdAt}",""" +
                """"is_system_message":false,"is_other":${m.isOther},"items":[${if (m.id == first) advertCard(thread) else ""}""" +
                content + (if (m.component != null) "" else """,{"kind":"date","model":{"text":"${m.createdAt.substring(11, 16)}"}}""") +
                "${archiveButton(m)}]}"
        }
        Answer(200, """{"thread":${threadJson(thread)},"nbMessages":${stored.size},"messages":[$items]}""")
    }

    /** The user's thread about a stored advert not written to yet: id 0, with the advert's owner, kept only once sent to. */
    private fun unwrittenThread(advertId: String?): Thread? = AdvertRoutes.adverts[advertId]?.let {
        Thread(0, it.ownerId.toString(), "", "", false, it.addDate, 0, it.id.toLong())
    }

    private fun advertCard(t: Thread): String {
        val advert = AdvertRoutes.adverts[t.advertId.toString()] ?: return ""
        val phones = advert.phones.joinToString(",") { "\"$it\"" }
        return """{"kind":"advert","model":{"id":${advert.id},"title":"${advert.title}","price":"${advert.price} ₸",""" +
            """"phones":[$phones],"owner_id":${advert.ownerId},"storage":"${advert.storageId}",""" +
            """"in_archive":${advert.storageId == "archive"},"in_delete":false,"has_quote":false}},"""
    }

    private fun block(call: StubServer.Call): Answer = synchronized(this) {
        val thread = threads[call.params["thread_id"]?.toLongOrNull()]
            ?: return@synchronized Answer(200, """{"status":"error","code":404,"message":"thread not found"}""")
        thread.blacklistStatus = 2
        blacklist.add(thread.otherId)
        Answer(200, """{"status":"ok"}""")
    }

    private fun ownAdverts(call: StubServer.Call): Answer = synchronized(CabinetRoutes) {
        val limit = call.params["limit"]?.toIntOrNull() ?: 20
        val offset = call.params["offset"]?.toIntOrNull() ?: 0
        if (limit < 0 || offset < 0) {
            return@synchronized Answer(400, """{"status":"error","error":"limit and offset must not be negative"}""")
        }
        val text = call.params["text"].orEmpty()
        val live = CabinetRoutes.adverts.filter { it.status == "live" && it.title.contains(text, ignoreCase = true) }
        val items = live.drop(offset).take(limit).joinToString(",") {
            """{"id":${it.id},"sectionId":1,"title":"${it.title}","price":"${it.price} ₸","thumb":null}"""
        }
        Answer(200, """{"limit":$limit,"offset":$offset,"nbTotal":${live.size},"adverts":[$items]}""")
    }

    private fun complain(call: StubServer.Call): Answer = synchronized(this) {
        val userId = call.params["userId"]
        if (call.method != "POST" || userId.isNullOrBlank()) {
            return@synchronized Answer(400, """{"status":"error","error":"POST with a userId"}""")
        }
        complaints.add(userId)
        Answer(200, """{"status":"ok"}""")
    }

    private fun archiveButton(m: Message): String {
        val advert = CabinetRoutes.adverts.firstOrNull { it.id == m.archiveAdvertId } ?: return ""
        return """,{"kind":"action_button","model":{"text":"В архив","data":{"action":"change_advert_storage",""" +
            """"advert_id":${advert.id},"current_storage":"${advert.status}","destination_storage":"archive",""" +
            """"advert_title":"${advert.title}","advert_price":"${advert.price} ₸","advert_geo_id":"1","cat_id":1,"message_id":${m.id}}}}"""
    }

    private fun deleteAdvert(call: StubServer.Call): Answer = synchronized(CabinetRoutes) {
        val advert = CabinetRoutes.adverts.firstOrNull { it.id.toString() == call.params["id"] }
        if (advert == null || advert.status != call.params["storageId"]) {
            return@synchronized Answer(200, """{"status":"error","error":"no such advert in that storage","error_code":404}""")
        }
        advert.status = "archive"
        Answer(200, """{"status":"ok"}""")
    }

    /** The threads opened from the calling device (its X-PHONE-ID) with no one signed in, not merged yet. */
    private fun deviceThreads(call: StubServer.Call) =
        call.headers["x-phone-id"]?.let { phone -> threads.values.filter { it.phoneId == phone } }.orEmpty()

    private fun send(call: StubServer.Call): Answer = synchronized(this) {
        if (!reachable) return@synchronized Answer(200, "")
        // A multipart body is no form: its fields come in the query.
        val multipart = call.headers["content-type"].orEmpty().startsWith("multipart/")
        val fields = if (multipart) call.query else call.params
        val file = Regex("""filename="([^"]*)"""").find(call.body)?.groupValues?.get(1)?.takeIf { multipart }
        val text = fields["message"] ?: file ?: fields["lat"]?.let { "$it,${fields["lon"]}" }
        val advertId = fields["advert_id"]?.toLongOrNull()
        val thread = threadOf(fields) ?: advertId?.let {
            val id = (threads.keys.maxOrNull() ?: 0) + 1
            Thread(id, AdvertRoutes.adverts[it.toString()]?.ownerId?.toString() ?: "0", "", "", false, "", 0, it).also { t ->
                threads[id] = t
                if (AuthRoutes.signedInUser == null) t.phoneId = call.headers["x-phone-id"]
            }
        }
        if (thread == null || text.isNullOrBlank()) {
            return@synchronized Answer(200, """{"status":"error","error":"thread and message are required","error_code":400}""")
        }
        val now = java.time.OffsetDateTime.now(java.time.ZoneOffset.ofHours(6))
        val id = (messages.values.flatten().maxOfOrNull { it.id } ?: 0) + 1
        messages.getOrPut(thread.id) { mutableListOf() }
            .add(Message(id, text, false, now.withNano(0).toString(), fields["local_id"].orEmpty(), file, type = fields["type"] ?: "message"))
        thread.lastText = text
        thread.lastIsOther = false
        thread.updatedAt = now.format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"))
        Answer(200, """{"status":"ok","thread_id":${thread.id},"message_id":"$id"}""")
    }

    /**
     * A stored file message's file: the bytes themselves are not kept, so an image is served as a plain
     * placeholder picture of its size; an unknown message is a 404.
     */
    private fun file(call: StubServer.Call): Answer {
        val id = call.path.substringAfter("/message/files/").toLongOrNull()
        val message = synchronized(this) { messages.values.flatten().firstOrNull { it.id == id && it.file != null } }
            ?: return Answer(404, """{"error":"no such file"}""")
        if (message.type != "image") return Answer(200, message.text, "application/octet-stream")
        val picture = java.awt.image.BufferedImage(IMAGE_WIDTH, IMAGE_HEIGHT, java.awt.image.BufferedImage.TYPE_INT_RGB)
        picture.createGraphics().apply { color = java.awt.Color(0x9E, 0xB7, 0xC9); fillRect(0, 0, IMAGE_WIDTH, IMAGE_HEIGHT); dispose() }
        val png = java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(picture, "png", it) }.toByteArray()
        return Answer(200, "", "image/png", png)
    }

    private const val IMAGE_WIDTH = 160
    private const val IMAGE_HEIGHT = 120

    private fun clientToken(): Answer = synchronized(this) {
        val token = java.util.UUID.randomUUID().toString().also { socketTokens.add(it) }
        Answer(200, """{"token":"$token"}""")
    }

    private fun channelHash(call: StubServer.Call): Answer = synchronized(this) {
        val channel = call.params["channel"]
        if (channel.isNullOrBlank()) return@synchronized Answer(200, """{"status":"error","code":400,"message":"channel is required"}""")
        val hash = channelHashes.getOrPut(channel) { "$channel#" + java.util.UUID.randomUUID().toString().substringBefore('-') }
        Answer(200, """{"hash":"$hash"}""")
    }

    private fun markAsRead(call: StubServer.Call): Answer = synchronized(this) {
        threads[call.params["thread_id"]?.toLongOrNull()]?.unreadCount = 0
        Answer(200, """{"status":"ok"}""")
    }

    /**
     * What the support bot sends after its greeting: the request's number (label_value_text), a rating
     * of the answer (rate), whether it helped (rate_bot_buttons), the help topics (buttons_grid), and
     * an agent's offer of a live advert (requestAgent), one component a message, a minute apart.
     */
    private fun supportBotMessages(threadId: Long): List<Message> {
        val advert = AdvertRoutes.adverts.values.first { it.storageId == "live" }
        fun button(text: String, style: String = "") = """{"text":"$text","link":"${StubServer.BASE_URL}/webview/webview/content/special/help"$style}"""
        val items = listOf(
            "Номер обращения" to """{"kind":"label_value_text","model":{"label":"Номер обращения","value":"№ $threadId"}}""",
            "Оцените ответ" to """{"kind":"rate","model":{"thanksText":"Спасибо за оценку!","options":[""" +
                listOf("Плохо", "Нормально", "Отлично").joinToString(",") { """{"text":"$it","style":{"text_color":"#212121"}}""" } + "]}}",
            "Ответ помог?" to """{"kind":"rate_bot_buttons","model":{"buttons":[""" +
                listOf("Да", "Нет").joinToString(",") { button(it, ""","style":{"text_color":"#1565C0","background":"#E3F2FD"}""") } + "]}}",
            "Выберите тему" to """{"kind":"buttons_grid","model":{"buttons":[""" +
                listOf("Как подать объявление", "Оплата услуг", "Связаться с оператором").joinToString(",") { button(it) } + "]}}",
            advert.title to """{"kind":"requestAgent","model":{"title":"${advert.title}","price":"${advert.price} ₸",""" +
                """"description":"${advert.description}","advert_link":"${StubServer.BASE_URL}/a/show/${advert.id}",""" +
                """"badge":{"text":"Агент","text_color":"#FFFFFF","background":"#2E7D32"}}}""",
        )
        return items.mapIndexed { i, (text, item) ->
            Message(threadId * 100 + 2 + i, text, true, "2026-12-14T08:0${i + 1}:00+06:00", component = item)
        }
    }

    private fun supportThread(): Answer = synchronized(this) {
        val thread = threads.values.firstOrNull { it.otherName == SUPPORT_NAME } ?: run {
            val id = (threads.keys.maxOrNull() ?: 0) + 1
            val greeting = "Здравствуйте! Чем можем помочь?"
            messages[id] = (listOf(Message(id * 100 + 1, greeting, true, "2026-12-14T08:00:00+06:00")) + supportBotMessages(id)).toMutableList()
            Thread(id, "1", SUPPORT_NAME, messages.getValue(id).last().text, true, "2026-12-14 08:05:00", 1).also { threads[id] = it }
        }
        Answer(200, """{"status":"ok","threadId":"${thread.id}"}""")
    }
}
