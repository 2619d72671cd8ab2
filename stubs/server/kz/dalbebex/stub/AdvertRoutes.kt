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
 *   stores a bid in [bids]; a phone that is not +7 and ten digits is refused with 400 and the
 *   message under message.phone, the shape DefaultOrderCallExceptionParser reads.
 * State lives in memory; [reset] clears it.
 */
object AdvertRoutes {

    class Reason(val name: String, val text: String, val isCommentRequired: Boolean)

    class Claim(val id: Int, val advertId: String?, val reason: String, val text: String?)

    class Bid(val id: Int, val newBuildingId: String, val phone: String, val isLayout: String)

    class ArchiveReason(val key: String, val text: String, val event: String, val isCommentRequired: Boolean)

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

    /** Every claim stored, oldest first. */
    val claims = mutableListOf<Claim>()

    /** Every call-back bid stored, oldest first. */
    val bids = mutableListOf<Bid>()

    fun reset() = synchronized(this) {
        claims.clear()
        bids.clear()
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
    }

    private fun json(value: String?): String =
        if (value == null) "null"
        else "\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\""
}
