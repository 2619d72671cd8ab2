package kz.dalbebex.stub

import kz.dalbebex.stub.StubServer.Answer

/**
 * STAND-IN for the app's server: posting a new advert through the new step flow.
 * - POST /a/new?categoryId=&id= (PostAdvertDataSource; the path has a leading slash, so it sits at
 *   the server root), form fields = the advert's parameters. A new advert gets the next id and is
 *   stored in [adverts] with status "moderation"; with an id of an advert already stored, that
 *   advert's fields are replaced. A request without fields, or without categoryId, is refused with
 *   400 and the message under errors_list, the PostNewAdvertResponse shape.
 * State lives in memory; [reset] clears it.
 */
object PostRoutes {

    class PostedAdvert(val id: Long, val categoryId: Int, val fields: Map<String, String>, val status: String)

    val adverts = mutableListOf<PostedAdvert>()
    private var nextId = 9_000_001L

    @Synchronized
    fun reset() {
        adverts.clear()
        nextId = 9_000_001L
    }

    fun install() {
        StubServer.route("/a/new") { call -> postAdvert(call) }
    }

    @Synchronized
    private fun postAdvert(call: StubServer.Call): Answer {
        val categoryId = call.query["categoryId"]?.toIntOrNull()
        val fields = StubServer.Call(call.method, call.path, emptyMap(), call.body).params
        if (categoryId == null || fields.isEmpty()) {
            val field = if (categoryId == null) "categoryId" else "params"
            return Answer(
                400,
                """{"id":null,"message":"Заполните объявление","status":"error","error":"validation",""" +
                    """"error_code":2,"errors_list":{"$field":"Обязательное поле"}}"""
            )
        }
        val existing = call.query["id"]?.toLongOrNull()?.let { id -> adverts.firstOrNull { it.id == id } }
        val advert = PostedAdvert(existing?.id ?: nextId++, categoryId, fields, "moderation")
        if (existing != null) adverts.remove(existing)
        adverts.add(advert)
        return Answer(
            200,
            """{"id":${advert.id},"message":null,"status":"${advert.status}","error":null,"error_code":null,"errors_list":null}"""
        )
    }
}
