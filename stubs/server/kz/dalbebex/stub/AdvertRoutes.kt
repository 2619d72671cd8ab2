package kz.dalbebex.stub

import kz.dalbebex.stub.StubServer.Answer

/**
 * STAND-IN for the app's server: the advert endpoints of the details part.
 * - claims (ClaimReasonsNetworkDataSource): GET /v1/claims/getReasonsForAdvert.json answers the
 *   reasons under "common"; POST /v1/claims/createForAdvert.json (form claim[reason], id,
 *   claim[reasonText]) stores a claim in [claims]. A reason that needs a comment and comes without
 *   one is refused with error_code 2 and the message under errors_list.reasonText; a second claim
 *   with the same reason on the same advert answers error_code 1000 (claim limit reached).
 * - archive reasons (ArchiveReasonsNetworkDataSource): GET /a/getArchiveReasons?id=.
 * - order a call-back (OrderCallSourceManager): POST /complex/saveBid (form id, phone, isLayout)
 *   stores a bid in [bids] (the details send a new-building advert's developer user id as id); a phone that is not +7 and ten digits is refused with 400 and the
 *   message under message.phone, the shape DefaultOrderCallExceptionParser reads.
 * - advert details: GET /v1/adverts/getOne.json?storageId=&id= (AdvertApi) answers the advert
 *   itself, GET /app/a/getMany?identifiers[]= (AdvertsApp) answers it under "adverts", both in the
 *   data / system_data / service_data shape Advert(JSONObject) reads (its city's name under map.city,
 *   its price per m² under _price.m2_srch_kzt when it has an area),
 *   from [adverts] or else the search's adverts of [SearchRoutes] (live, no photos); an unknown
 *   id, or one not in the storage asked for, answers 404 (getMany: an empty list).
 * - the advert's category (DalbebexApi, what the details load first): GET /v1/categories/getOne.json?id=
 *   answers the category stored in [SearchRoutes.categories] (id, label, name) with the parameters of its
 *   posting form in [PostRoutes.forms] (PostRoutes.categoryParameters).
 * - details sections (AdvertsApp), each computed from the stored advert; paths with a leading
 *   slash in AdvertsApp sit at the server root, the others under /app:
 *   GET /app/a/getPhones?id= ({"data":{"phones":[...],"workTime":{"isNowWorks":true}}}),
 *   GET /a/getShowParams?id= (the "params" blocks important/all/building/additional),
 *   GET /a/getRelatedAdverts?id= (the other live adverts of the same category),
 *   GET /app/content/guideByAdvert?advertId= (the guide [articles] of the advert's category, each
 *   with the url of its page, GET /app/guide/{alias}) and
 *   GET /app/infrastructure/getForAdvert?advertId= (the places in [infrastructure], one block per
 *   section, each place's icons at GET /app/infrastructure/icon/{section}[?active=1]); an unknown id
 *   answers 404.
 * - NPS survey (NpsNetworkDataSource, on the NPS server /nps/): GET ms/nps/v2/questions/dalbebex.kz
 *   answers the survey question in [npsQuestion] with show true until an answer to it is stored;
 *   POST ms/nps/v2/answers/add (form questionId, rate, comment, suggestedAnswerIds, user ...)
 *   stores the answer in [npsAnswers] and answers its ids; an unknown question or a rate outside
 *   1..5 answers status "error" and stores nothing.
 * - advert owners (DalbebexApi): GET api v1/user/getOneById.json?id= and POST api
 *   v1/user/getManyByIds.json (form identifiers[]) answer the owners in [sellers] (or users of
 *   [AuthRoutes]) in the DalbebexApiUser shape; an unknown id answers 404 (getManyByIds leaves it out).
 * - price analytics (AdvertApi): GET /v1/analytics/getAveragePrices.json?id= answers the average price
 *   (per m² for an advert with an area) of the live adverts of the advert's category in its city and in its
 *   district (map.geo_id), the advert's own and how far it lies from the district's average, in per cent.
 * - view counts (the micro-service host, MicroserviceApi): POST dalbebex/live/bulk/ (form fields
 *   nb_views[id] and nb_phone_views[id]) adds to the counts in [views]; GET dalbebex/live/{ids}/
 *   (ids joined by commas) answers them under "data", by advert id.
 * State lives in memory; [reset] clears it.
 */
object AdvertRoutes {

    class Reason(val name: String, val text: String, val isCommentRequired: Boolean)

    class Claim(val id: Int, val advertId: String?, val reason: String, val text: String?)

    class Bid(val id: Int, val newBuildingId: String, val phone: String, val isLayout: String)

    /** An advert as the server stores it; [storageId] is live, archive ... */
    class StoredAdvert(
        val id: String,
        val storageId: String,
        val categoryId: Int,
        val title: String,
        val price: Long,
        val street: String,
        val description: String,
        val ownerId: Long,
        val photos: List<String>,
        val phones: List<String> = listOf("+77010000000"),
        val geoId: Long = 4,
        val lat: Double = 43.238,
        val lon: Double = 76.945,
        val addDate: String = "2026-12-01 10:00:00",
        /** For a new-building advert: its residential complex and the developer's user id. */
        val complex: Complex? = null,
        /** Total area in m² (0: none given). */
        val area: Int = 0,
    )

    /** The residential complex of a new-building advert (its data "apartment" block). */
    class Complex(val id: String, val title: String, val alias: String, val developer: String, val developerUserId: Long)

    /** A place near an advert, in one infrastructure [section] (named [sectionName] on the map): its [name] and what it is ([title]). */
    class Place(
        val section: String, val sectionName: String, val id: String, val name: String, val title: String,
        val address: String, val distance: String, val lat: Double, val lon: Double,
    )

    class ArchiveReason(val key: String, val text: String, val event: String, val isCommentRequired: Boolean)

    class NpsAnswer(val id: Int, val questionId: String, val rate: Int, val comment: String, val user: String?)

    /** The survey question the NPS server asks (rates 1..5; a rate of 3 or less asks for a comment). */
    val npsQuestion = "q-advert-details"

    /** Every NPS answer stored, oldest first. */
    val npsAnswers = mutableListOf<NpsAnswer>()

    val claimReasons = listOf(
        Reason("wrong_price", "Неверная цена", false),
        Reason("sold", "Объявление неактуально", false),
        Reason("fraud", "Мошенничество", true),
        Reason("phone_off_after_call", "Телефон выключен", false),
        Reason("other", "Другое", true),
    )

    val archiveReasons = listOf(
        ArchiveReason("sold_here", "Продал на этом сайте", "sold_here", false),
        ArchiveReason("sold_elsewhere", "Продал в другом месте", "sold_elsewhere", false),
        ArchiveReason("other", "Другая причина", "other", true),
    )

    private val seedAdverts = listOf(
        StoredAdvert(
            "1001", "live", 1, "2-комнатная квартира, 54 м², 5/9 этаж", 32_500_000, "Абая",
            "Светлая квартира с ремонтом, рядом парк и школа.", 501,
            listOf("/photos/1001/1.jpg", "/photos/1001/2.jpg", "/photos/1001/3.jpg"), area = 54,
        ),
        StoredAdvert(
            "1002", "archive", 2, "1-комнатная квартира, 38 м²", 150_000, "Сатпаева",
            "Сдаётся на длительный срок.", 502, emptyList(), area = 38,
        ),
        StoredAdvert(
            "1003", "live", 1, "1-комнатная квартира, 42 м², ЖК «Алатау»", 28_000_000, "Жандосова",
            "Квартира от застройщика в новом доме.", 503, emptyList(),
            complex = Complex("77", "ЖК «Алатау»", "alatau", "Алатау Строй", 703), area = 42,
        ),
    )

    /** Places near each advert, by advert id. */
    val infrastructure = mapOf(
        "1001" to listOf(
            Place("school", "Школы", "s12", "Школа №12", "Школа", "ул. Абая, 10", "400 м", 43.239, 76.947),
            Place("pharmacy", "Аптеки", "p3", "Аптека на Абая", "Аптека", "ул. Абая, 2", "150 м", 43.238, 76.944),
        ),
    )

    /** A guide article ("Gid"), offered under the details of adverts of its category. */
    class Article(val alias: String, val categoryId: Int, val title: String, val text: String)

    val articles = listOf(
        Article("kak-kupit-kvartiru", 1, "Как купить квартиру и не ошибиться", "Проверьте документы и историю квартиры."),
        Article("arenda-bez-oshibok", 2, "Как снять квартиру без ошибок", "Договор аренды защищает обе стороны."),
    )

    /** Adverts by id. */
    val adverts = seedAdverts.associateBy { it.id }.toMutableMap()

    /** Every claim stored, oldest first. */
    val claims = mutableListOf<Claim>()

    /** Every call-back bid stored, oldest first. */
    val bids = mutableListOf<Bid>()

    /** The owners of the seeded adverts (and the developer of the complex), names by user id. */
    val sellers = mapOf(501L to "Айгерим", 502L to "Ерлан", 503L to "Алатау Строй", 703L to "Алатау Строй")

    /** View and phone-view counts, by advert id and then "nb_views" / "nb_phone_views". */
    val views = mutableMapOf<String, MutableMap<String, Int>>()

    fun reset() = synchronized(this) {
        claims.clear()
        bids.clear()
        npsAnswers.clear()
        views.clear()
        adverts.clear()
        seedAdverts.associateByTo(adverts) { it.id }
    }

    fun install() {
        StubServer.route("/v1/claims/getReasonsForAdvert.json") { call ->
            // The phone-off reason is sent only from the after-call sheet, not offered in the list.
            val reasons = claimReasons.filter { it.name != "phone_off_after_call" }.joinToString(",") {
                """{"text":${json(it.text)},"adminText":${json(it.text)},"isCommentRequired":${it.isCommentRequired},"name":${json(it.name)}}"""
            }
            Answer(200, """{"status":"ok","common":{"advertId":${json(call.params["id"])},"reasons":[$reasons]}}""")
        }

        StubServer.route("/v1/claims/createForAdvert.json") { call ->
            if (call.method != "POST") return@route Answer(405, """{"status":"error","error":"POST only"}""")
            val reasonName = call.params["claim[reason]"]
            val reason = claimReasons.firstOrNull { it.name == reasonName }
                ?: return@route Answer(200, """{"error":"Unknown reason","error_code":1}""")
            val advertId = call.params["id"]
            val text = call.params["claim[reasonText]"]
            if (reason.isCommentRequired && text.isNullOrBlank()) {
                return@route Answer(
                    200,
                    """{"error":"Comment required","error_code":2,"errors_list":{"reasonText":"Опишите причину жалобы"}}"""
                )
            }
            val claim = synchronized(this) {
                if (claims.any { it.advertId == advertId && it.reason == reason.name }) return@route Answer(
                    200, """{"error":"Claim limit reached","error_code":1000}"""
                )
                Claim(claims.size + 1, advertId, reason.name, text).also { claims += it }
            }
            Answer(200, """{"id":"${claim.id}","reason":${json(claim.reason)}}""")
        }

        StubServer.route("/a/getArchiveReasons") { call ->
            val reasons = archiveReasons.joinToString(",") {
                """{"key":${json(it.key)},"text":${json(it.text)},"event":${json(it.event)},"isCommentRequired":${it.isCommentRequired}}"""
            }
            Answer(200, """{"advertId":${json(call.params["id"])},"title":"Почему вы снимаете объявление?","reasons":[$reasons]}""")
        }

        StubServer.route("/v1/adverts/getOne.json") { call ->
            val advert = findAdvert(call.params["id"])
            val storageId = call.params["storageId"]
            if (advert == null || (!storageId.isNullOrEmpty() && storageId != advert.storageId)) {
                return@route Answer(404, """{"status":"error","error":"Advert not found"}""")
            }
            Answer(200, advertJson(advert))
        }

        StubServer.route("/v1/categories/getOne.json") { call ->
            val category = SearchRoutes.categories.firstOrNull { it.id.toString() == call.params["id"] }
                ?: return@route Answer(404, """{"status":"error","error":"Category not found"}""")
            Answer(200, """{"id":"${category.id}","label":${json(category.fullTitle)},"name":${json(category.name)},"parameters":${PostRoutes.categoryParameters(category.id)}}""")
        }

        StubServer.route("/app/a/getMany") { call ->
            // Every identifiers[] asked (the details ask one, the favourites all of theirs), in the order sent.
            val ids = generateSequence(0) { it + 1 }.map { call.params["identifiers[$it]"] }.takeWhile { it != null }.filterNotNull()
            val found = ids.mapNotNull(::findAdvert).toList()
            Answer(200, """{"adverts":[${found.joinToString(",", transform = ::advertJson)}]}""")
        }

        StubServer.route("/app/a/getPhones") { call ->
            val advert = findAdvert(call.params["id"]) ?: return@route notFound()
            val phones = advert.phones.joinToString(",") { json(it) }
            Answer(200, """{"data":{"phones":[$phones],"workTime":{"isNowWorks":true}}}""")
        }

        StubServer.route("/a/getShowParams") { call ->
            val advert = findAdvert(call.params["id"]) ?: return@route notFound()
            val important = listOf("Цена" to "${advert.price} ₸", "Улица" to advert.street)
            val all = important + ("Описание" to advert.description)
            fun block(params: List<Pair<String, String>>) =
                params.joinToString(",", "[", "]") { (label, text) -> """{"label":${json(label)},"text":${json(text)}}""" }
            Answer(200, """{"params":{"important":${block(important)},"all":${block(all)},"building":[],"additional":[]}}""")
        }

        StubServer.route("/a/getRelatedAdverts") { call ->
            val advert = findAdvert(call.params["id"]) ?: return@route notFound()
            val related = synchronized(this) {
                adverts.values.filter { it.id != advert.id && it.storageId == "live" && it.categoryId == advert.categoryId }
            }
            Answer(200, related.joinToString(",", "[", "]") {
                """{"id":${json(it.id)},"title":${json(it.title)},"photo":${json(it.photos.firstOrNull())},"price":"${it.price}","isLayout":${it.complex != null},"isAgent":false}"""
            })
        }

        StubServer.route("/app/content/guideByAdvert") { call ->
            val advert = findAdvert(call.params["advertId"]) ?: return@route notFound()
            Answer(200, articles.filter { it.categoryId == advert.categoryId }.joinToString(",", "[", "]") {
                """{"kind":"article","alias":${json(it.alias)},"title":${json(it.title)},"imageUrl":"",""" +
                    """"backgroundColor":"#ffffff","url":"${StubServer.BASE_URL}/app/guide/${it.alias}"}"""
            })
        }

        StubServer.route("/app/guide/") { call ->
            val article = articles.firstOrNull { it.alias == call.path.substringAfterLast('/') }
                ?: return@route notFound()
            Answer(200, "<html><body><h1>${article.title}</h1><p>${article.text}</p></body></html>", "text/html; charset=utf-8")
        }

        StubServer.route("/app/infrastructure/getForAdvert") { call ->
            val advert = findAdvert(call.params["advertId"]) ?: return@route notFound()
            val sections = infrastructure[advert.id].orEmpty().groupBy { it.section }.values.joinToString(",") { places ->
                val items = places.joinToString(",") {
                    """{"id":${json(it.id)},"name":${json(it.name)},"title":${json(it.title)},"category":${json(it.section)},""" +
                        """"address":${json(it.address)},"distance":${json(it.distance)},""" +
                        """"iconUrl":"${StubServer.BASE_URL}/app/infrastructure/icon/${it.section}","activeIconUrl":"${StubServer.BASE_URL}/app/infrastructure/icon/${it.section}?active=1",""" +
                        """"coordinates":{"latitude":"${it.lat}","longitude":"${it.lon}"}}"""
                }
                """{"name":${json(places.first().sectionName)},"section":${json(places.first().section)},"places":[$items]}"""
            }
            Answer(200, """{"data":[$sections]}""")
        }

        // A place's marker icon: a plain 16x16 square (a BMP, whose bytes all stay below 0x80 so the
        // text body carries them), blue, or orange for the selected place.
        StubServer.route("/app/infrastructure/icon/") { call ->
            fun le(v: Int) = (0..3).map { (v shr 8 * it and 0xFF).toChar() }.joinToString("")
            val pixel = if (call.params["active"] == "1") "\u0010\u0040\u007F" else "\u007F\u0040\u0010"
            val header = "BM" + le(54 + 768) + le(0) + le(54) + le(40) + le(16) + le(16) + "\u0001\u0000\u0018\u0000" +
                le(0) + le(768) + le(0) + le(0) + le(0) + le(0)
            Answer(200, header + pixel.repeat(256), "image/bmp")
        }

        StubServer.route("/complex/saveBid") { call ->
            if (call.method != "POST") return@route Answer(405, """{"status":"error","error":"POST only"}""")
            val id = call.params["id"]
            val phone = call.params["phone"].orEmpty()
            if (id.isNullOrBlank()) {
                return@route Answer(400, """{"status":"error","message":{"text":"Не указан жилой комплекс"}}""")
            }
            if (!Regex("""\+7\d{10}""").matches(phone)) {
                return@route Answer(400, """{"status":"error","message":{"phone":"Неверный номер телефона"}}""")
            }
            synchronized(this) { bids += Bid(bids.size + 1, id, phone, call.params["isLayout"].orEmpty()) }
            Answer(200, """{"status":"ok","message":{"text":"Заявка принята"}}""")
        }

        StubServer.route("/api/v1/user/getOneById.json") { call ->
            userJson(call.params["id"]?.toLongOrNull())?.let { Answer(200, it) } ?: Answer(404, """{"status":"error","error":"User not found"}""")
        }

        StubServer.route("/api/v1/user/getManyByIds.json") { call ->
            val ids = call.params.filterKeys { it.matches(Regex("""identifiers\[\d+]""")) }.values
            Answer(200, ids.mapNotNull { userJson(it.toLongOrNull()) }.joinToString(",", "[", "]"))
        }

        StubServer.route("/v1/analytics/getAveragePrices.json") { call ->
            val advert = findAdvert(call.params["id"]) ?: return@route notFound()
            // Per m² for adverts with an area, else whole prices.
            fun price(a: StoredAdvert) = if (a.area > 0) a.price / a.area else a.price
            val peers = synchronized(this) { adverts.values.filter { it.storageId == "live" && it.categoryId == advert.categoryId } }
            val district = peers.filter { it.geoId == advert.geoId }.map(::price).average().toLong()
            val relative = if (district == 0L) 0.0 else (price(advert) - district) * 100.0 / district
            Answer(200, """{"city":${peers.map(::price).average().toLong()},"district":$district,"current":${price(advert)},"relative":$relative}""")
        }

        StubServer.route("/microservice/dalbebex/live/") { call ->
            synchronized(this) {
                if (call.method == "POST") {
                    call.params.forEach { (key, value) ->
                        val (field, id) = Regex("""(nb_views|nb_phone_views)\[(\w+)]""").matchEntire(key)?.destructured ?: return@forEach
                        val counts = views.getOrPut(id) { mutableMapOf() }
                        counts[field] = (counts[field] ?: 0) + (value.toIntOrNull() ?: 0)
                    }
                    return@route Answer(200, """{"status":"ok","code":200,"message":null}""")
                }
                val ids = call.path.removePrefix("/microservice/dalbebex/live/").trimEnd('/').split(',').filter { it in adverts }
                Answer(200, ids.joinToString(",", """{"data":{""", "}}") {
                    """"$it":{"nb_views":${views[it]?.get("nb_views") ?: 0},"nb_phone_views":${views[it]?.get("nb_phone_views") ?: 0}}"""
                })
            }
        }

        installNps()
    }

    /** A seller of [sellers] or a user of [AuthRoutes], as DalbebexApiUser reads it; null if unknown. */
    private fun userJson(id: Long?): String? {
        val name = sellers[id] ?: synchronized(AuthRoutes) { AuthRoutes.users.values.firstOrNull { it.id == id }?.login } ?: return null
        return """{"id":$id,"userId":$id,"localProjectId":$id,"name":${json(name)},"createdAt":"2020-01-01T00:00:00+06:00",""" +
            """"isActivated":true,"additionalInfo":{"isDisabled":false,"userType":"1","status":"1","profileName":${json(name)}}}"""
    }

    private fun installNps() {
        // The app's network manager joins its base and the path with one more slash
        // (/nps//ms/...); like most web servers, repeated slashes count as one.
        StubServer.route("/nps/") { call ->
            when (call.path.replace(Regex("/+"), "/")) {
                "/nps/ms/nps/v2/questions/dalbebex.kz" -> npsQuestion()
                "/nps/ms/nps/v2/answers/add" -> npsAnswer(call)
                else -> Answer(404, """{"status":"error","error":"not found"}""")
            }
        }
    }

    private fun npsQuestion(): Answer {
        val answered = synchronized(this) { npsAnswers.any { it.questionId == npsQuestion } }
        fun preset(rate: Int) = if (rate > 3) "null" else
            """{"title":"Что можно улучшить?","options":[{"id":"p$rate","reason":"Другое","placeholder":"Расскажите подробнее","commented":true}]}"""
        return Answer(
            200,
            """{"status":"ok","question_id":"$npsQuestion","show":${!answered},"data":{""" +
                """"question":"Насколько удобно смотреть объявление?","question_ru":"Насколько удобно смотреть объявление?",""" +
                """"question_text_ru":"Оцените от 1 до 5","commented":true,""" +
                """"comment_title_ru":"Что можно улучшить?","thank_title_ru":"Спасибо!","thank_text_ru":"Ваш ответ принят",""" +
                """"question_type":"emoji","enabled":true,""" +
                """"presets":{"1":${preset(1)},"2":${preset(2)},"3":${preset(3)},"4":null,"5":null}}}"""
        )
    }

    private fun npsAnswer(call: StubServer.Call): Answer {
        if (call.method != "POST") return Answer(405, """{"status":"error","error":"POST only"}""")
        val questionId = call.params["questionId"].orEmpty()
        val rate = call.params["rate"]?.toIntOrNull() ?: 0
        if (questionId != npsQuestion || rate !in 1..5) {
            return Answer(200, """{"status":"error"}""")
        }
        val answer = synchronized(this) {
            NpsAnswer(
                npsAnswers.size + 1, questionId, rate, call.params["comment"].orEmpty(), call.params["user"],
            ).also { npsAnswers += it }
        }
        return Answer(200, """{"status":"ok","answer_id":"a${answer.id}","response_id":"r${answer.id}"}""")
    }

    /** A stored advert, or else one of the search's adverts ([SearchRoutes.adverts], which the map's pins name). */
    private fun findAdvert(id: String?): StoredAdvert? = synchronized(this) { adverts[id] }
        ?: synchronized(SearchRoutes) { SearchRoutes.adverts.firstOrNull { it.id.toString() == id } }?.let {
            StoredAdvert(it.id.toString(), "live", it.categoryId, it.title, it.price, "", "", 0, emptyList(), geoId = it.regionId, lat = it.lat, lon = it.lon)
        }

    /** The name of the city whose branch of [SearchRoutes.regions] holds region [geoId] ("" if none does). */
    private fun cityName(geoId: Long): String = synchronized(SearchRoutes) {
        generateSequence(SearchRoutes.regions.firstOrNull { it.id == geoId }) { r -> SearchRoutes.regions.firstOrNull { it.id == r.parentId } }
            .firstOrNull { it.level == 2 }?.name.orEmpty()
    }

    private fun notFound() = Answer(404, """{"status":"error","error":"Advert not found"}""")

    private fun advertJson(advert: StoredAdvert): String {
        // Numeric photo ids; every stored photo has passed moderation (photo_last_checked is the last id).
        val photoIds = advert.photos.indices.map { "${advert.id}0$it" }
        val files = photoIds.zip(advert.photos).joinToString(",") { (id, path) -> """${json(id)}:{"path":${json(path)}}""" }
        return """{"id":${json(advert.id)},"storage_id":${json(advert.storageId)},""" +
            """"data":{"title":${json(advert.title)},"price":"${advert.price}","priceTitle":${json(priceTitle(advert.price))},""" +
            // The price per m² (whole tenge) of an advert with an area.
            (if (advert.area > 0) """"_price.m2_srch_kzt":"${advert.price / advert.area}",""" else "") +
            """"map.street":${json(advert.street)},"text":${json(advert.description)},""" +
            // The date is stored in Almaty time; the app reads it as yyyy-MM-dd'T'HH:mm:ssZ.
            """"add_date":${json(advert.addDate.replace(' ', 'T') + "+0600")},"map.city":${json(cityName(advert.geoId))},""" +
            """"map.geo_id":"${advert.geoId}","map.lat":"${advert.lat}","map.lon":"${advert.lon}","map.zoom":16""" +
            (advert.complex?.let {
                ""","is_layout":true,"apartment":{"complexId":${json(it.id)},"title":${json(it.title)},""" +
                    """"alias":${json(it.alias)},"company":${json(it.developer)}}"""
            } ?: "") + "}," +
            """"system_data":{"user_id":${advert.ownerId}${advert.complex?.let { ""","local_user_id":${it.developerUserId}""" } ?: ""}},""" +
            """"service_data":{"cat_id":${advert.categoryId},"photo_ids":[${photoIds.joinToString(",") { json(it) }}]""" +
            (photoIds.lastOrNull()?.let { ""","photo_last_checked":$it""" } ?: "") + "}," +
            """"Files":{$files}}"""
    }

    /** The price as the server words it: groups of three digits and the tenge sign. */
    private fun priceTitle(price: Long) = "%,d ₸".format(java.util.Locale.US, price).replace(',', ' ')

    private fun json(value: String?): String =
        if (value == null) "null"
        else "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\""
}
