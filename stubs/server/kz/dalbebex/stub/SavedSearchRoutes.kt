package kz.dalbebex.stub

import kz.dalbebex.stub.StubServer.Answer

/**
 * STAND-IN for the chat host's thread of saved searches, [THREAD_ID]: the chat host's
 * `v1/messages/getThread.json` answers it with one message per saved search of [SearchRoutes]
 * (newest first), with a "turn notifications off" button (toggle_saved_search_button) while its
 * notifications are on and an "extend" button (extend_saved_search_button), each carrying the
 * search's id as the app's saved_search_data.queryId. The buttons call the api's
 * `v1/savedSearches/...` of [SearchRoutes]. The chat host's own route ([MessageRoutes]) hands this
 * thread's id here, and lists the thread with the user's other threads while a saved search is stored.
 */
object SavedSearchRoutes {

    const val THREAD_ID = 900L

    const val UPDATED_AT = "2026-12-14 10:00:00"

    fun thread(call: StubServer.Call): Answer = synchronized(SearchRoutes) {
        val maxId = call.params["max_id"]?.toLongOrNull() ?: Long.MAX_VALUE
        val searches = SearchRoutes.savedSearches.toList()
        val items = searches.filter { messageId(it) <= maxId }.sortedByDescending { it.id }.joinToString(",") { message(it) }
        Answer(200, """{"thread":${threadJson()},"nbMessages":${searches.size},"messages":[$items]}""")
    }

    /** The thread as the thread list shows it (updated at [UPDATED_AT]); null while the user has no saved search. */
    fun listed(): String? = synchronized(SearchRoutes) { if (SearchRoutes.savedSearches.isEmpty()) null else threadJson() }

    private fun threadJson(): String {
        val last = SearchRoutes.savedSearches.lastOrNull()?.let { "Новые объявления: ${it.title}" }.orEmpty()
        return """{"id":$THREAD_ID,"subject":"","advert_id":0,"other":{"user_id":"0","name":"Сохранённые поиски",""" +
            """"profileLogo":"","bot":true,"defaultLogo":true,"canChat":false},""" +
            """"last_message":{"id":${THREAD_ID * 100},"text":"$last","is_other":true,"type":"text"},""" +
            """"updated_at":"$UPDATED_AT","created_at":"$UPDATED_AT","unread_count":0,""" +
            """"first_unread_message_id":-1,"first_unread_message_id_other":-1,"blacklist_status":0,"advert_section_id":1,""" +
            """"is_interlocutor_online":false,"type":"user","is_pinned":false,""" +
            """"allows":{"send_photo":false,"send_document":false,"send_report":false}}"""
    }

    private fun messageId(search: SearchRoutes.SavedSearch) = THREAD_ID * 100 + search.id

    private fun message(search: SearchRoutes.SavedSearch): String {
        val text = "Новые объявления: ${search.title}"
        val toggle = if (search.notificationsEnabled) button("toggle_saved_search_button", "Отключить уведомления", search) else ""
        return """{"id":${messageId(search)},"local_id":"","type":"message","text":"$text","created_at":"2026-12-14T10:00:00+06:00",""" +
            """"is_system_message":false,"is_other":true,"items":[{"kind":"text","model":{"text":"$text"}},""" +
            """$toggle${button("extend_saved_search_button", "Продлить уведомления", search)}{"kind":"date","model":{"text":"10:00"}}]}"""
    }

    private fun button(kind: String, text: String, search: SearchRoutes.SavedSearch) =
        """{"kind":"$kind","model":{"text":"$text","saved_search_data":{"queryId":${search.id}}}},"""
}
