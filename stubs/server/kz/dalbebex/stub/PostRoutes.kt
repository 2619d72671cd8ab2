package kz.dalbebex.stub

import kz.dalbebex.stub.StubServer.Answer

import org.json.JSONArray
import org.json.JSONObject

/**
 * STAND-IN for the app's server: posting a new advert through the new step flow.
 * - POST /a/new?categoryId=&id= (PostAdvertDataSource; the path has a leading slash, so it sits at
 *   the server root), form fields = the advert's parameters, each as data[name] (a blank one is no value and is
 *   not stored, as a sale's empty rent price type). A new advert gets the next id and is
 *   stored in [adverts] with status "moderation"; with an id of an advert already stored, that
 *   advert's fields are replaced. A request without fields, or without categoryId, is refused with
 *   400 and the message under errors_list, the PostNewAdvertResponse shape.
 * - GET /a/getSuccessfulState?id=&mode= (AdvertServiceNetworkDataSource, also at the server root):
 *   the result screen after posting, built from the stored advert: the title says whether the
 *   advert went to moderation (mode "create") or its changes were saved (any other mode), price is the
 *   advert's stored price, and advertInfo carries its id and price. An id that was never posted answers 404.
 * - GET /category/getOne?id= (AppApi.getCategories): the posting form of a category, its screens
 *   (parameters, additional, price, description, photos, contacts) from [forms]; a category without a form
 *   answers 404.
 * - GET /data/getObjectInfo (AppApi.getObjectInfo): what is known of the building at the entered
 *   address; nothing is known here, so the answer is an empty object.
 * - GET /category/getOne?id=&form=edit: the edit form of a category: one "parameters" screen with the
 *   parameters of its posting screens (parameters, additional, price, text), its photos screen, an
 *   "addressFill" screen (street, house, residential complex) and its contacts screen.
 * - GET /my/getAForEdit?id=&isArchive= (AppApi.getAdvertForEdit): a stored advert in the data /
 *   system_data / service_data shape Advert(JSONObject) reads, its fields under data without the
 *   data[...] wrapper, its photos as service_data.photo_ids and Files, and for an advert an agent placed
 *   system_data.agent_data.owner_id; an unknown id answers 404.
 * - POST /my/aEdit?id= and /my/aEditArchive?id= (AppApi.editAdvert/editArchivedAdvert): the sent
 *   data[...] fields replace the stored advert's; the answer (AdvertEditResponse shape) says the
 *   advert went to moderation ("moder"), or stays in the archive ("archive"); an unknown id answers 404.
 * - GET /v1/complex/getComplexLocation?id= (AppApi.getComplexLocationById): where a residential
 *   complex of [SearchRoutes.complexes] (by id or alias) stands: its coordinates, the street and house
 *   of its address ("City, street house") and the ids of its region and the region's parents; an
 *   unknown complex answers 404.
 * - GET {web_view_endpoint_url}webview/gov-check-fd?id= (PostAdvertGovServiceWebActivity): the page of the
 *   government ownership check of a stored advert, a plain HTML page naming the advert; its "done"
 *   link calls the app's androidCallbackHandler with the GovCheckExit event. An unknown id is a 404 page.
 * - GET {web_view_endpoint_url}webview/a/promotion?id= (AdvertServicesWebActivity): the promotion page of
 *   a stored advert, plain HTML naming it; its free placement link calls the app's
 *   androidCallbackHandler with the showAdvertSubmitSuccess event. An unknown id is a 404 page.
 * - POST /v1/adverts/new.json?categoryId= (AdvertApi, the step wizard): a new advert of the category in
 *   the temp storage, stored in [adverts] with no fields and status "temp"; POST /v1/adverts/save.json?storageId=&id=
 *   adds the sent form fields to it; POST /v1/adverts/setStatus.json?storageId=&id= (name moder, value
 *   for_check) sends it to moderation; POST /v1/adverts/addPhotos.json?storageId=&id= (multipart, one photo per
 *   call) stores the photo against the advert, a call without a file part is refused with 400. Each answers
 *   the advert in the AdvertResponse shape; an unknown id answers 404.
 * State lives in memory; [reset] clears it.
 */
object PostRoutes {

    /** [photos]: the advert's photos, their paths on this server by photo id; [agentOwnerId]: the owner an agent placed it for. */
    class PostedAdvert(
        val id: Long, val categoryId: Int, val fields: Map<String, String>, val status: String,
        val photos: Map<String, String> = emptyMap(), val agentOwnerId: String? = null,
    )

    val adverts = mutableListOf<PostedAdvert>()

    private fun input(name: String, label: String, type: String = "input") =
        """{"name":"$name","type":"$type","label":"$label","isRequired":true,"requiredErrorText":"Заполните поле"}"""

    private val addressForm =
        """{"type":"addressFill","title":"Адрес","params":[${input("map.street", "Улица")},${input("map.house_num", "Дом")},""" +
            """{"name":"map.complex","type":"select","label":"Жилой комплекс","isRequired":false}]}"""

    private val flatForm = listOf(
        """{"type":"parameters","title":"Параметры","params":[${input("live.rooms", "Комнат")},${input("live.square", "Площадь")}]}""",
        """{"type":"additional","title":"Дополнительно","params":[${input("flat.floor", "Этаж")}]}""",
        """{"type":"price","title":"Цена","params":[${input("price", "Цена")}]}""",
        """{"type":"text","title":"Описание","params":[${input("text", "Описание", "textarea")}]}""",
        """{"type":"photos","title":"Фотографии","params":[]}""",
        """{"type":"contacts","title":"Контакты","params":[]}""",
    ).joinToString(",", "[", "]")

    /** The posting form of each category, by category id. */
    val forms = mutableMapOf(1 to flatForm, 2 to flatForm, 3 to flatForm)

    /**
     * The parameters of a category's posting screens (parameters, additional, price, text) in the
     * CategoryParameterResponse shape, each a text input with the validators its form names (none when it names
     * none); none for a category without a form.
     */
    fun categoryParameters(categoryId: Int?): JSONArray {
        val screens = JSONArray(forms[categoryId] ?: "[]").let { array -> (0 until array.length()).map { array.getJSONObject(it) } }
        val params = screens.filter { it.getString("type") in setOf("parameters", "additional", "price", "text") }
            .flatMap { screen -> screen.getJSONArray("params").let { p -> (0 until p.length()).map { p.getJSONObject(it) } } }
        return JSONArray(params.mapIndexed { i, p ->
            JSONObject().put("id", i + 1).put("name", p.getString("name")).put("label", p.getString("label"))
                .put("formLabel", p.getString("label")).put("required", p.optBoolean("isRequired"))
                .put("html", JSONObject().put("element", "input").put("type", "text")).put("validators", p.optJSONArray("validators") ?: JSONArray())
        })
    }
    private var nextId = 9_000_001L

    @Synchronized
    fun reset() {
        adverts.clear()
        nextId = 9_000_001L
    }

    fun install() {
        StubServer.route("/a/new") { call -> postAdvert(call) }
        StubServer.route("/a/getSuccessfulState") { call -> successfulState(call) }
        StubServer.route("/category/getOne") { call ->
            val form = forms[call.query["id"]?.toIntOrNull()] ?: return@route Answer(404, """{"error":"no such category"}""")
            Answer(200, if (call.query["form"] == "edit") editForm(form) else form)
        }
        StubServer.route("/my/getAForEdit") { call ->
            val advert = find(call) ?: return@route Answer(404, """{"error":"advert not found"}""")
            val data = advert.fields.filterKeys { it.matches(DATA_FIELD) }.mapKeys { DATA_FIELD.find(it.key)!!.groupValues[1] }
            Answer(
                200,
                """{"id":"${advert.id}","storage_id":"${if (call.query["isArchive"] == "1") "archive" else "live"}",""" +
                    """"data":${JSONObject(data)},"system_data":{${advert.agentOwnerId?.let { """"agent_data":{"owner_id":"$it"}""" } ?: ""}},""" +
                    """"service_data":{"cat_id":${advert.categoryId},"photo_ids":${JSONArray(advert.photos.keys)}},"Files":${photoFiles(advert)}}"""
            )
        }
        StubServer.route("/my/aEdit") { call -> editAdvert(call) }
        StubServer.route("/webview/webview/gov-check-fd") { call ->
            val advert = find(call)
            Answer(
                if (advert == null) 404 else 200,
                if (advert == null) "<html><body><h1>Объявление не найдено</h1></body></html>"
                else "<html><body><h1>Проверка собственника через госсервис</h1><p>Объявление №${advert.id}</p>" +
                    """<a href="#" onclick='androidCallbackHandler.handleJavaScriptEvent("{\"name\":\"GovCheckExit\"}")'>Готово</a></body></html>""",
                "text/html; charset=utf-8",
            )
        }
        StubServer.route("/webview/webview/a/promotion") { call ->
            val advert = find(call)
            Answer(
                if (advert == null) 404 else 200,
                if (advert == null) "<html><body><h1>Объявление не найдено</h1></body></html>"
                else "<html><body><h1>Продвижение объявления</h1><p>Объявление №${advert.id}</p>" +
                    """<a href="#" onclick='androidCallbackHandler.handleJavaScriptEvent("{\"name\":\"showAdvertSubmitSuccess\"}")'>Разместить бесплатно</a></body></html>""",
                "text/html; charset=utf-8",
            )
        }
        StubServer.route("/v1/complex/getComplexLocation") { call -> complexLocation(call.query["id"]) }
        StubServer.route("/data/getObjectInfo") { Answer(200, "{}") }
        StubServer.route("/v1/adverts/new.json") { call -> synchronized(this) {
            val categoryId = call.query["categoryId"]?.toIntOrNull() ?: return@route Answer(400, """{"error_code":2}""")
            legacyAnswer(PostedAdvert(nextId++, categoryId, emptyMap(), "temp").also { adverts.add(it) })
        } }
        StubServer.route("/v1/adverts/save.json") { call -> synchronized(this) {
            val advert = find(call) ?: return@route Answer(404, """{"error":"advert not found"}""")
            val fields = StubServer.Call(call.method, call.path, emptyMap(), call.body).params
            legacyAnswer(PostedAdvert(advert.id, advert.categoryId, advert.fields + fields, advert.status, advert.photos, advert.agentOwnerId).also { adverts[adverts.indexOf(advert)] = it })
        } }
        StubServer.route("/v1/adverts/setStatus.json") { call -> synchronized(this) {
            val advert = find(call) ?: return@route Answer(404, """{"error":"advert not found"}""")
            val status = if (call.params["name"] == "moder" && call.params["value"] == "for_check") "moderation" else advert.status
            legacyAnswer(PostedAdvert(advert.id, advert.categoryId, advert.fields, status, advert.photos, advert.agentOwnerId).also { adverts[adverts.indexOf(advert)] = it })
        } }
        StubServer.route("/v1/adverts/addPhotos.json") { call -> synchronized(this) {
            val advert = find(call) ?: return@route Answer(404, """{"error":"advert not found"}""")
            val file = Regex("""filename="([^"]*)"""").find(call.body)?.groupValues?.get(1)
                ?.takeIf { call.headers["content-type"].orEmpty().startsWith("multipart/") }
                ?: return@route Answer(400, """{"error_code":2,"error":"no photo"}""")
            val photoId = "${advert.id}0${advert.photos.size}"
            val photos = advert.photos + (photoId to "/photos/${advert.id}/$photoId-${file.substringAfterLast('/')}")
            legacyAnswer(PostedAdvert(advert.id, advert.categoryId, advert.fields, advert.status, photos, advert.agentOwnerId).also { adverts[adverts.indexOf(advert)] = it })
        } }
    }

    @Synchronized
    private fun postAdvert(call: StubServer.Call): Answer {
        val categoryId = call.query["categoryId"]?.toIntOrNull()
        val fields = StubServer.Call(call.method, call.path, emptyMap(), call.body).params.filterValues { it.isNotBlank() }
        if (categoryId == null || fields.isEmpty()) {
            val field = if (categoryId == null) "categoryId" else "params"
            return Answer(
                400,
                """{"id":null,"message":"Заполните объявление","status":"error","error":"validation",""" +
                    """"error_code":2,"errors_list":{"$field":"Обязательное поле"}}"""
            )
        }
        val existing = call.query["id"]?.toLongOrNull()?.let { id -> adverts.firstOrNull { it.id == id } }
        val advert = PostedAdvert(existing?.id ?: nextId++, categoryId, fields, "moderation", existing?.photos.orEmpty(), existing?.agentOwnerId)
        if (existing != null) adverts.remove(existing)
        adverts.add(advert)
        return Answer(
            200,
            """{"id":${advert.id},"message":null,"status":"${advert.status}","error":null,"error_code":null,"errors_list":null}"""
        )
    }

    /** An advert in the AdvertResponse shape: in the temp storage, its moder status 1 (for_check) once sent to moderation. */
    private fun legacyAnswer(advert: PostedAdvert) = Answer(
        200,
        """{"id":${advert.id},"error_code":0,"storage_id":"temp","service_data":{"photo_ids":${JSONArray(advert.photos.keys)},""" +
            """"status":{"moder":{"value":${if (advert.status == "moderation") 1 else 0}}}}}"""
    )

    /** The advert's photos by id, each with its path: the Files object Advert(JSONObject) reads. */
    private fun photoFiles(advert: PostedAdvert) = JSONObject(advert.photos.mapValues { JSONObject().put("path", it.value) })

    private val DATA_FIELD = Regex("^data\\[([^\\]]+)]$")

    private fun find(call: StubServer.Call) = synchronized(this) { adverts.firstOrNull { it.id.toString() == call.query["id"] } }

    /** The posting form's parameters on one screen, then its photos, the address and its contacts. */
    private fun editForm(form: String): String {
        val screens = JSONArray(form).let { array -> (0 until array.length()).map { array.getJSONObject(it) } }
        val params = JSONArray()
        screens.filter { it.getString("type") in setOf("parameters", "additional", "price", "text") }
            .forEach { screen -> screen.getJSONArray("params").let { p -> (0 until p.length()).forEach { params.put(p.get(it)) } } }
        val parameters = JSONObject().put("type", "parameters").put("title", "Параметры").put("params", params)
        val rest = screens.filter { it.getString("type") in setOf("photos", "contacts") }
        return (listOf(parameters.toString(), rest[0].toString(), addressForm) + rest.drop(1).map { it.toString() }).joinToString(",", "[", "]")
    }

    @Synchronized
    private fun editAdvert(call: StubServer.Call): Answer {
        val advert = find(call) ?: return Answer(404, """{"error":"advert not found"}""")
        val fields = StubServer.Call(call.method, call.path, emptyMap(), call.body).params
        val status = if (call.path.startsWith("/my/aEditArchive")) "archive" else "moder"
        adverts[adverts.indexOf(advert)] = PostedAdvert(advert.id, advert.categoryId, advert.fields + fields, status, advert.photos, advert.agentOwnerId)
        return Answer(
            200,
            """{"id":${advert.id},"message":null,"status":"$status","show_package_screen":false,"edit_id":${advert.id},""" +
                """"error":null,"error_code":0,"errors_list":null}"""
        )
    }

    private fun complexLocation(id: String?): Answer {
        val complex = synchronized(SearchRoutes) { SearchRoutes.complexes.firstOrNull { it.id.toString() == id || it.alias == id } }
            ?: return Answer(404, """{"error":"complex not found"}""")
        val regions = synchronized(SearchRoutes) { SearchRoutes.regions.toList() }
        val chain = generateSequence(regions.firstOrNull { it.alias == complex.regionAlias }) { region -> regions.firstOrNull { it.id == region.parentId } }
            .map { it.id.toString() }.toList().reversed()
        val address = complex.address.substringAfter(", ")
        val location = JSONObject().put("lat", complex.lat).put("lon", complex.lon).put("zoom", 16)
            .put("street", address.substringBeforeLast(' ')).put("houseNum", address.substringAfterLast(' '))
            .put("cornerStreet", JSONObject.NULL).put("regionIds", JSONArray(chain))
        return Answer(200, location.toString())
    }

    @Synchronized
    private fun successfulState(call: StubServer.Call): Answer {
        val advert = call.query["id"]?.toLongOrNull()?.let { id -> adverts.firstOrNull { it.id == id } }
            ?: return Answer(404, """{"error":"advert not found"}""")
        val title = if (call.query["mode"] == "create") {
            "Объявление отправлено на модерацию"
        } else {
            "Изменения сохранены"
        }
        val price = advert.fields["data[price]"]?.let { "$it ₸" }
        return Answer(
            200,
            """{"services":[],"bgColor":"#E8F5E9","title":"$title","description":"Статус: ${advert.status}",""" +
                """"hintText":null,"image":null,"price":${price?.let { JSONObject.quote(it) } ?: "null"},"advertInfo":"№${advert.id}, ${price ?: "без цены"}"}"""
        )
    }
}
