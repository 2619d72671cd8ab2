package kz.dalbebex.stub

import kz.dalbebex.stub.StubServer.Answer

/**
 * STAND-IN for the app's server: the calls of the cabinet (its live adverts also fill the home feed) and the web pages of
 * valuation, news and signing.
 * - BFF (`/bff/`): `my/userInfo`, `my/settings`
 *   (the settings screen's header: name, photo, verification status), `my/search`
 *   (the user's adverts of one status, paged, or one advert by advertId), `my/other` (a row per
 *   other status, opening its list through the link `krishakzapp://my/tab-{status}`),
 *   `a/advertShort` (one advert's package info), answered in the shapes of SearchResults,
 *   UserInfoResponse, BffResponseResults and JsonComponent.
 * - `/user/getOne?id=` (the app's user, DalbebexApiUser): a user of [AuthRoutes] by id, with this
 *   object's profile name, the balance and bonuses of [PaymentRoutes] (the user's one account) and
 *   identification status ([userStatus], [contractStatus]).
 * - API at the host root: `/v1/user/countAllAdverts.json`, `/v1/user/getBadgeCounter.json`,
 *   `POST /v1/user/deleteBadge.json?storage=`, `/v1/user/getStoragesData.json` ([storageNames]); app at
 *   the host root: `/my/getContractsInfo`, `/my/getSignaturesInfo` (the signing pages' paths on the web-view host), `POST /user/edit` (form
 *   userData[name] or userData[profileName]: sets [profileName]).
 * - Web pages (`/webview/`): `webview/valuation` (a form; posting it stores a report),
 *   `valuation/report/{id}`, `webview/content` (news) and `gov-signing` pages.
 * - `webview/statistics/advert/{id}`: an advert's statistics page (the `my/search` rows' statistics button).
 * State is kept in memory in this object; [reset] puts the seed back.
 */
object CabinetRoutes {

    class Advert(
        val id: Int, var title: String, var price: Int, var status: String, var isNew: Boolean = false,
    )

    class Report(val id: String, val rooms: Int, val area: Int, val price: Int)

    /** The user's adverts and the home feed's adverts (status "live" shows on the home feed). */
    val adverts = mutableListOf<Advert>()
    val reports = mutableMapOf<String, Report>()
    var profileName = "Asel"
    var userId = "1001"
    /** The user's one balance, that top-ups and purchases change. */
    val balance get() = PaymentRoutes.balance
    var contractsNumber = 2
    var unsignedContractsNumber = 1
    var hasSignatures = false
    var isVerified = false
    /** The identification status the app's user carries: "common", "hasAdverts", "dangerous"... */
    var userStatus = "common"
    /** null (no request sent), "processing", "rejected" or "confirmed". */
    var contractStatus: String? = null

    val statuses = listOf("live", "archive", "draft", "rejected", "delete", "limit_pay", "moder")

    /** The name of each storage (status) of the user's adverts. */
    val storageNames = mapOf(
        "live" to "На сайте", "archive" to "Архив", "draft" to "Черновики", "rejected" to "Отклонённые",
        "delete" to "Удалённые", "limit_pay" to "Ждут оплаты", "moder" to "На модерации",
    )

    init {
        reset()
    }

    @Synchronized
    fun reset() {
        adverts.clear()
        reports.clear()
        for (i in 1..45) {
            adverts += Advert(100 + i, "Квартира $i, ${1 + i % 4}-комн.", 15_000_000 + i * 250_000, "live")
        }
        adverts += Advert(201, "Дом в архиве", 40_000_000, "archive", isNew = true)
        adverts += Advert(202, "Черновик: участок", 9_000_000, "draft")
        adverts += Advert(203, "Отклонённое объявление", 12_000_000, "rejected", isNew = true)
        adverts += Advert(204, "Неоплаченное объявление", 21_000_000, "limit_pay")
        profileName = "Asel"
        userId = "1001"
        contractsNumber = 2
        unsignedContractsNumber = 1
        hasSignatures = false
        isVerified = false
        userStatus = "common"
        contractStatus = null
    }

    fun install() {
        StubServer.route("/bff/my/userInfo") { userInfo() }
        StubServer.route("/bff/my/settings") { settings() }
        StubServer.route("/user/getOne") { call -> appUser(call) }
        StubServer.route("/bff/my/search") { call -> myAdverts(call) }
        StubServer.route("/bff/my/other") { otherAdverts() }
        StubServer.route("/bff/a/advertShort") { call -> advertShort(call) }
        StubServer.route("/v1/user/countAllAdverts.json") { counters() }
        StubServer.route("/v1/user/getBadgeCounter.json") { badgeCount() }
        StubServer.route("/v1/user/deleteBadge.json") { call -> deleteBadge(call) }
        StubServer.route("/v1/user/getStoragesData.json") {
            Answer(200, storageNames.entries.joinToString(",", """{"storages":[""", "]}") { (id, name) -> """{"id":"$id","name":${json(name)}}""" })
        }
        StubServer.route("/user/edit") { call ->
            val name = call.params["userData[name]"] ?: call.params["userData[profileName]"]
            if (call.method != "POST" || name.isNullOrBlank()) return@route Answer(200, """{"status":"error","error_code":400,"error":"name is required"}""")
            synchronized(this) { profileName = name }
            Answer(200, """{"status":"ok"}""")
        }
        StubServer.route("/my/getContractsInfo") {
            // The page's path on the web-view host, which the signing screen puts before it.
            Answer(200, """{"url":"gov-signing/contracts",""" +
                """"nbContracts":$contractsNumber,"nbUnsignedContracts":$unsignedContractsNumber}""")
        }
        StubServer.route("/my/getSignaturesInfo") {
            Answer(200, """{"url":"gov-signing/signatures","hasSignatures":$hasSignatures}""")
        }
        StubServer.route("/webview/gov-signing/") { call -> govSigningPage(call) }
        StubServer.route("/webview/webview/valuation") { call -> valuationPage(call) }
        StubServer.route("/webview/valuation/report/") { call -> reportPage(call) }
        StubServer.route("/webview/webview/content") { call -> contentPage(call) }
        StubServer.route("/webview/statistics/advert/") { call -> statisticsPage(call) }
    }

    private fun userInfo(): Answer = synchronized(this) {
        val active = adverts.count { it.status == "live" }
        val other = adverts.count { it.status != "live" }
        Answer(200, """{"profileName":${json(profileName)},"userId":${json(userId)},"userBalance":"$balance",""" +
            """"activeAdvertsCount":$active,"otherAdvertsCount":$other,"bonusBalance":"${PaymentRoutes.bonusBalance}","oldBalance":"0"}""")
    }

    /** A user of the login stand-in, in the shape of DalbebexApiUser; an unknown id is a 404. */
    private fun appUser(call: StubServer.Call): Answer {
        val id = call.params["id"]?.toLongOrNull() ?: return Answer(400, """{"error":"missing id"}""")
        val user = synchronized(AuthRoutes) { AuthRoutes.users.values.firstOrNull { it.id == id } }
            ?: return Answer(404, """{"error":"no user $id"}""")
        val phones = user.phones.joinToString(",") { json(it) }
        val email = if (user.login.contains('@')) json(user.login) else "null"
        return synchronized(this) {
            val contract = contractStatus?.let { json(it) } ?: "null"
            Answer(200, """{"id":$id,"userId":$id,"localProjectId":$id,"email":$email,"name":${json(profileName)},""" +
                """"createdAt":"2020-01-01T00:00:00+06:00","isActivated":true,"verifiedPhones":[$phones],"balance":"$balance",""" +
                """"mainPhone":${user.mainPhone?.let { json(it) } ?: "null"},"balanceBonus":"${PaymentRoutes.bonusBalance}","oldBalance":"0",""" +
                """"identification":{"userStatus":${json(userStatus)},"contractStatus":$contract}}""")
        }
    }

    /** The settings header, in the shape of SettingsData. */
    private fun settings(): Answer = synchronized(this) {
        val statusText = if (isVerified) "Аккаунт подтверждён" else "Аккаунт не подтверждён"
        Answer(200, """{"name":${json(profileName)},"photoUrl":"","status":{"isChecked":$isVerified,""" +
            """"statusText":${json(statusText)},"secondaryTextData":null}}""")
    }

    private fun myAdverts(call: StubServer.Call): Answer {
        val status = call.params["status"] ?: return Answer(400, """{"error":"missing status"}""")
        if (status !in statuses) return Answer(400, """{"error":"unknown status $status"}""")
        val selected = synchronized(this) {
            val advertId = call.params["advertId"]?.toIntOrNull()
            if (advertId != null) {
                adverts.filter { it.id == advertId && it.status == status }
            } else {
                val offset = call.params["offset"]?.toIntOrNull() ?: 0
                val limit = call.params["limit"]?.toIntOrNull() ?: 20
                adverts.filter { it.status == status }.drop(offset).take(limit)
            }
        }
        val results = selected.joinToString(",") { """{"kind":"advert","model":${advertModel(it)}}""" }
        return Answer(200, """{"results":[$results],"templates":[${advertTemplate(call.params["showStatisticButton"] == "true")}]}""")
    }

    private fun otherAdverts(): Answer {
        val counts = synchronized(this) { statuses.filter { it != "live" }.associateWith { s -> adverts.count { it.status == s } } }
        val results = counts.entries.joinToString(",") { (status, count) ->
            """{"kind":"storage","model":{"id":${json(status)},"title":{"id":"title","attributes":{"text":${json(storageNames.getValue(status))}},""" +
                """"target":{"actions":["default:click"],"custom":{"uri":"krishakzapp://my/tab-$status"}}},""" +
                """"count":{"id":"count","attributes":{"text":"$count"}}}}"""
        }
        val template = """{"kind":"storage","model":{"id":"storage","componentIdentifier":"default:group",$ROW_PADDING,"children":[""" +
            """{"id":"title","componentIdentifier":"default:text"},{"id":"count","componentIdentifier":"default:text"}]}}"""
        return Answer(200, """{"results":[$results],"templates":[$template]}""")
    }

    private fun advertShort(call: StubServer.Call): Answer {
        val id = call.params["advertId"]?.toIntOrNull() ?: return Answer(400, """{"error":"missing advertId"}""")
        val advert = synchronized(this) { adverts.firstOrNull { it.id == id } }
            ?: return Answer(404, """{"error":"advert $id not found"}""")
        val type = call.params["type"] ?: "package"
        return Answer(200, """{"id":"advert_short_$id","componentIdentifier":"default:group","custom":{"type":${json(type)}},"children":[""" +
            """{"id":"title","componentIdentifier":"default:text","attributes":{"text":${json(advert.title)}}},""" +
            """{"id":"price","componentIdentifier":"default:text","attributes":{"text":"${advert.price} ₸"}},""" +
            """{"id":"status","componentIdentifier":"default:text","attributes":{"text":${json(advert.status)}}}""" +
            // A live advert's info carries the app-rating block and the NPS survey block; the app decides when each shows.
            (if (advert.status == "live") """,{"id":"score","componentIdentifier":"score:score-view"},""" +
                """{"id":"nps","componentIdentifier":"nps:nps-view","attributes":{"advertId":"$id"}}""" else "") + "]}")
    }

    private fun counters(): Answer = synchronized(this) {
        fun n(status: String) = adverts.count { it.status == status }
        Answer(200, """{"live":${n("live")},"archive":${n("archive")},"delete":${n("delete")},"draft":${n("draft")},""" +
            """"moder":${n("moder")},"limit_pay":${n("limit_pay")},"rejected":${n("rejected")}}""")
    }

    private fun badgeCount(): Answer = synchronized(this) {
        Answer(200, """{"count":${adverts.count { it.isNew }}}""")
    }

    private fun deleteBadge(call: StubServer.Call): Answer {
        if (call.method != "POST") return Answer(405, """{"status":"error","error":"POST only"}""")
        val storage = call.params["storage"] ?: return Answer(400, """{"status":"error","error":"missing storage"}""")
        synchronized(this) { adverts.filter { it.status == storage }.forEach { it.isNew = false } }
        return Answer(200, """{"status":"ok"}""")
    }

    /** The valuation form: GET shows it; a GET with rooms and area computes a report and stores it. */
    private fun valuationPage(call: StubServer.Call): Answer {
        val rooms = call.params["rooms"]?.toIntOrNull()
        val area = call.params["area"]?.toIntOrNull()
        if (rooms == null || area == null) {
            return html("Оценка недвижимости", """<form><input name="rooms"/><input name="area"/><button>Оценить</button></form>""")
        }
        if (rooms <= 0 || area <= 0) return html("Оценка недвижимости", "<p>Укажите комнаты и площадь</p>", 400)
        val report = synchronized(this) {
            Report("${reports.size + 1}", rooms, area, area * 450_000 + rooms * 1_000_000).also { reports[it.id] = it }
        }
        return html("Оценка недвижимости", """<p>Отчёт ${report.id}: ${report.price} ₸</p>""" +
            """<a href="${StubServer.BASE_URL}/webview/valuation/report/${report.id}">Отчёт</a>""")
    }

    private fun reportPage(call: StubServer.Call): Answer {
        val id = call.path.substringAfter("/webview/valuation/report/").trim('/')
        val report = synchronized(this) { reports[id] } ?: return html("Отчёт не найден", "<p>Нет отчёта $id</p>", 404)
        return html("Отчёт об оценке", "<p>${report.rooms} комн., ${report.area} м²: ${report.price} ₸</p>")
    }

    /** An advert's statistics page: its title, price and where it is now. */
    private fun statisticsPage(call: StubServer.Call): Answer {
        val id = call.path.substringAfter("/webview/statistics/advert/").trim('/').toIntOrNull()
        val advert = synchronized(this) { adverts.firstOrNull { it.id == id } } ?: return html("Статистика", "<p>Нет объявления $id</p>", 404)
        return html("Статистика объявления", "<p>${advert.title}: ${advert.price} ₸, статус ${advert.status}</p>")
    }

    private fun contentPage(call: StubServer.Call): Answer {
        val guide = call.path.removePrefix("/webview/webview/content").trim('/') == "guide"
        return if (guide) {
            html("Гид", "<p>Как купить квартиру</p>")
        } else {
            html("Новости", "<ul><li>Цены на жильё в декабре</li><li>Новые жилые комплексы</li></ul>")
        }
    }

    private fun govSigningPage(call: StubServer.Call): Answer {
        val kind = call.path.substringAfter("/webview/gov-signing/").trim('/')
        return when (kind) {
            "contracts" -> html("Договоры", "<p>Договоров: $contractsNumber, не подписано: $unsignedContractsNumber</p>")
            "signatures" -> html("Подписи", "<p>${if (hasSignatures) "Подпись есть" else "Подписей нет"}</p>")
            "sign" -> {
                // Signing one contract: what the signing page's "FinishGovSigning" reports.
                synchronized(this) { if (unsignedContractsNumber > 0) unsignedContractsNumber-- ; hasSignatures = true }
                html("Подписано", "<p>Договор подписан</p>")
            }
            "revoke" -> {
                synchronized(this) { hasSignatures = false }
                html("Отозвано", "<p>Подпись отозвана</p>")
            }
            else -> html("Не найдено", "<p>$kind</p>", 404)
        }
    }

    private fun advertModel(advert: Advert): String =
        """{"id":"${advert.id}","status":${json(advert.status)},""" +
            """"title":{"id":"title","attributes":{"text":${json(advert.title)}}},""" +
            """"price":{"id":"price","attributes":{"text":"${advert.price} ₸"}},""" +
            // The row menu (share, archive, delete) acts on this advert in its storage.
            """"menu":{"id":"menu","target":{"actions":["advert:live-popup-menu"],""" +
            """"custom":{"menu_name":"menu_advert_live_popup","id":"${advert.id}",""" +
            """"storage_id":${json(advert.status)},"status":${json(advert.status)}}}},""" +
            // The statistics button, shown when the app asks for it (showStatisticButton): its page on the web view host.
            """"statistics":{"id":"statistics","attributes":{"text":"Статистика"},"target":{"actions":["advert:advert-statistics-click"],""" +
            """"custom":{"url":"statistics/advert/${advert.id}","title":"Статистика объявления"}}}}"""

    private fun advertTemplate(statistics: Boolean): String =
        """{"kind":"advert","model":{"id":"advert","componentIdentifier":"default:group",$ROW_PADDING,"children":[""" +
            """{"id":"title","componentIdentifier":"default:text"},{"id":"price","componentIdentifier":"default:text"},""" +
            // The menu is an icon at the row's end, as large as its drawable.
            """{"id":"menu","componentIdentifier":"default:image","images":{"icon":"ic_more_horizontal"},""" +
            """"attributes":{"width":"wrap_content","height":"wrap_content","layout_gravity":"end"}}""" +
            (if (statistics) """,{"id":"statistics","componentIdentifier":"default:text"}""" else "") + "]}}"

    /** A row's inset from the screen's sides (px). */
    private const val ROW_PADDING = """"attributes":{"padding_left":24,"padding_right":24}"""

    private fun html(title: String, body: String, status: Int = 200) = Answer(
        status,
        "<html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1>$body</body></html>",
        "text/html; charset=utf-8",
    )

    private fun json(text: String): String =
        "\"" + text.replace("\\", "\\\\").replace("\"", "\\\"") + "\""
}
