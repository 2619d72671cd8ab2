package kz.dalbebex.stub

import kz.dalbebex.stub.StubServer.Answer
import kz.dalbebex.stub.StubServer.Call

/**
 * STAND-IN for the app's payment servers (api_pay, pay and the payment web pages): the user's
 * balance, the top-up screen data (POST api/getCabinetFill.json), the payment methods for a
 * top-up (POST api/v2/getCabinetPaymentMethods.json, form field amount) and for an advert's
 * paid service (POST api_pay/v2/getAdvertPaymentMethods.json), the older payment options' method list
 * (GET api_pay/pay/mobile/getListForUser.json: a plain list, the balance row being the app's own),
 * buying a service from the balance (POST /v1/user/setService.json and api_pay
 * v1/user/setService.json; app a/getPaymentServices lists the services offered for an advert), the card payment (the method is a card form whose page,
 * /pay/card/form, opens an operation; only completing that page, /pay/card/complete, adds the amount
 * to the balance or applies the service), Kaspi (the method's directUrl answers the data the Kaspi app opens with,
 * nothing is paid here; its url, for a phone without the Kaspi app, is Kaspi's web payment page, /pay/kaspi/form,
 * paid on completing it as the card page is), Google Play orders (/google/create stores an order, /google/process
 * refuses: this stand-in cannot check a Play purchase, so it marks nothing paid), and the web pages
 * of payment history and bonuses (the app's paths /webview/account-log and /webview/account-bonuses on the
 * web-view host, /webview/).
 * State lives in memory in this object; [reset] puts it back to the seed.
 */
object PaymentRoutes {

    /** One line of the payment history: [amount] is positive for a top-up, negative for a purchase. */
    class Bill(val id: Int, val amount: Long, val title: String)

    /**
     * A card payment started by the app, paid only once its web page is completed; [purpose] is
     * "balance" for a top-up or "advertId:service" for an advert's paid service.
     */
    class Operation(val id: Int, val amount: Long, val purpose: String, var paid: Boolean = false)

    /** Prices of the paid services an advert can get, by the service key the app sends. */
    val servicePrices = mapOf("up" to 500L, "hot" to 900L, "turbo" to 2500L, "color" to 300L)

    private const val NOT_ENOUGH_MONEY_ERROR_CODE = 101
    private const val MIN_FILL_AMOUNT = 100L

    var balance: Long = 0
        private set
    var bonusBalance: Long = 0
    val bills = mutableListOf<Bill>()
    val operations = mutableListOf<Operation>()
    /** Services bought, as "advertId:service". */
    val appliedServices = mutableListOf<String>()
    /** Google Play orders created, by order id. */
    val inAppOrders = mutableMapOf<String, String>()

    @Synchronized
    fun reset() {
        balance = 1500
        bonusBalance = 200
        bills.clear()
        bills += Bill(1, 2000, "Пополнение баланса картой")
        bills += Bill(2, -500, "Услуга «Поднять в топ»")
        operations.clear()
        appliedServices.clear()
        inAppOrders.clear()
    }

    fun install() {
        reset()
        // The payments module builds the top-up and service-methods APIs on the api host.
        StubServer.route("/api/getCabinetFill.json") { fillScreen() }
        StubServer.route("/api/v2/getCabinetPaymentMethods.json") { call -> fillMethods(call) }
        StubServer.route("/api/v2/getAdvertPaymentMethods.json") { call -> serviceMethods(call) }
        StubServer.route("/api_pay/v2/getAdvertPaymentMethods.json") { call -> serviceMethods(call) }
        StubServer.route("/api_pay/pay/mobile/getListForUser.json") { refillMethods() }
        StubServer.route("/pay/card/form") { call -> cardPage(newOperation(call)) }
        StubServer.route("/pay/kaspi/form") { call -> cardPage(newOperation(call), "Оплата через Kaspi.kz") }
        StubServer.route("/pay/card/complete") { call -> completeCardOperation(call) }
        StubServer.route("/pay/card/success") { page("Оплата прошла", "Баланс пополнен") }
        StubServer.route("/pay/card/error") { page("Оплата не прошла", "Попробуйте ещё раз") }
        StubServer.route("/pay/pay/kaspi") { call -> kaspiData(call) }
        StubServer.route("/app/a/getPaymentServices") { call -> advertServices(call) }
        StubServer.route("/v1/user/setService.json") { call -> setService(call) }
        StubServer.route("/api_pay/v1/user/setService.json") { call -> setService(call) }
        StubServer.route("/bff/service/show") { call -> salesScreen(call) }
        StubServer.route("/google/create") { call -> googleCreate(call) }
        StubServer.route("/google/process") {
            Answer(403, """{"status":"error","message":"purchase not verified"}""")
        }
        StubServer.route("/webview/webview/account-log") { historyPage() }
        StubServer.route("/webview/webview/account-bonuses") {
            page("Бонусы", "На бонусном счёте: $bonusBalance ₸")
        }
    }

    private fun fillScreen(): Answer = Answer(
        200,
        """{"bonuses":[{"minValue":5000,"bonusMultiplier":0.05,"kaspiBonusMultiplier":0.07},""" +
            """{"minValue":20000,"bonusMultiplier":0.1,"kaspiBonusMultiplier":0.12}],""" +
            """"presets":[{"value":1000},{"value":5000},{"value":20000}],""" +
            """"showBonusTipAt":0.8,"defaultValue":5000,"minValue":$MIN_FILL_AMOUNT}""",
    )

    private fun fillMethods(call: Call): Answer {
        val amount = call.params["amount"]?.toLongOrNull()
            ?: return Answer(400, """{"status":"error","message":"amount is required"}""")
        if (amount < MIN_FILL_AMOUNT) {
            return Answer(400, """{"status":"error","message":"amount below $MIN_FILL_AMOUNT"}""")
        }
        return Answer(
            200,
            """{"primary":{"label":"Способы оплаты","info":null,"methods":[""" +
                cardFormMethod(amount, "balance") + "," + kaspiMethod(amount, "balance") + "]}," +
                """"in-app":{"label":"Google Play","info":null,"methods":[""" +
                """{"type":"in-app","name":"in-app","label":"Google Play","tag":null,""" +
                """"data":{"amount":"$amount","googleSku":"balance_$amount","productId":"balance_$amount"}}]},""" +
                """"additional":null}""",
        )
    }

    private fun serviceMethods(call: Call): Answer {
        val service = call.params["service"]
        val price = service?.let { servicePrices[it] }
            ?: return Answer(400, """{"status":"error","message":"unknown service"}""")
        val advertId = call.params["id"].orEmpty()
        val balanceMethod = """{"type":"balance","name":"balance","label":"С баланса ($balance ₸)",""" +
            """"tag":null,"isDisabled":${balance < price},"price":$price,""" +
            """"data":{"amount":"$price","action":"$advertId:$service"}}"""
        return Answer(
            200,
            """{"primary":{"label":"Оплата услуги","info":null,"methods":[""" +
                balanceMethod + "," + cardFormMethod(price, "$advertId:$service") + "]}," +
                """"in-app":null,"additional":null}""",
        )
    }

    /** The older list of web payment methods (PaymentMethod: label, name, form and result pages). */
    private fun refillMethods(): Answer {
        val base = StubServer.BASE_URL
        return Answer(
            200,
            """[{"label":"Банковская карта","name":"cloud-payments","formUrl":"$base/pay/card/form?purpose=balance",""" +
                """"successUrl":"$base/pay/card/success","errorUrl":"$base/pay/card/error"}]""",
        )
    }

    /** A card paid on the provider's form page: the app opens [formUrl] in its payment web screen. */
    private fun cardFormMethod(amount: Long, purpose: String): String {
        val base = StubServer.BASE_URL
        return """{"type":"form","name":"card","label":"Банковская карта","tag":null,""" +
            """"data":{"amount":"$amount","formUrl":"$base/pay/card/form?amount=$amount&purpose=$purpose",""" +
            """"successUrl":"$base/pay/card/success","errorUrl":"$base/pay/card/error"}}"""
    }

    private fun kaspiMethod(amount: Long, purpose: String): String =
        """{"type":"kaspi","name":"kaspibank","label":"Kaspi.kz","tag":null,""" +
            """"data":{"amount":"$amount","directUrl":"/kaspi?amount=$amount&purpose=$purpose",""" +
            """"url":"${StubServer.BASE_URL}/pay/kaspi/form?amount=$amount&purpose=$purpose"}}"""

    /** A new unpaid operation for the request's amount and purpose, or null for no valid amount. */
    private fun newOperation(call: Call): Operation? {
        val amount = call.params["amount"]?.toLongOrNull()?.takeIf { it > 0 } ?: return null
        return synchronized(this) {
            Operation(operations.size + 1, amount, call.params["purpose"] ?: "balance").also { operations += it }
        }
    }

    private fun operation(call: Call): Operation? =
        call.params["operation"]?.toIntOrNull()?.let { id -> operations.firstOrNull { it.id == id } }

    private fun cardPage(operation: Operation?, title: String = "Оплата картой"): Answer {
        operation ?: return page("Оплата не найдена", "Нет такой операции")
        return Answer(
            200,
            "<html><body><h1>$title</h1><p>Сумма: ${operation.amount} ₸</p>" +
                "<form method=\"post\" action=\"/pay/card/complete?operation=${operation.id}\">" +
                "<input name=\"card\" placeholder=\"Номер карты\"/><button type=\"submit\">Оплатить</button>" +
                "</form></body></html>",
            "text/html; charset=utf-8",
        )
    }

    /** The card page's submit: pays the operation once, then goes to the success page. */
    @Synchronized
    private fun completeCardOperation(call: Call): Answer {
        val operation = operation(call) ?: return page("Оплата не найдена", "Нет такой операции")
        if (!operation.paid) {
            operation.paid = true
            if (operation.purpose.contains(':')) {
                appliedServices += operation.purpose
                bills += Bill(bills.size + 1, -operation.amount, "Услуга картой: ${operation.purpose}")
            } else {
                balance += operation.amount
                bills += Bill(bills.size + 1, operation.amount, "Пополнение баланса картой")
            }
        }
        return Answer(
            200,
            "<html><head><meta http-equiv=\"refresh\" content=\"0; url=${StubServer.BASE_URL}/pay/card/success\"/></head>" +
                "<body>Оплачено</body></html>",
            "text/html; charset=utf-8",
        )
    }

    private fun kaspiData(call: Call): Answer {
        val amount = call.params["amount"]?.toLongOrNull()
            ?: return Answer(400, """{"status":"error","message":"amount is required"}""")
        val purpose = call.params["purpose"].orEmpty()
        return Answer(
            200,
            """{"url":"https://kaspi.kz/pay/dalbebex?amount=$amount","amount":$amount,"service":"$purpose"}""",
        )
    }

    /** The sales screen (BFF service/show): the asked service's price and the balance, with a pay button. */
    private fun salesScreen(call: Call): Answer {
        val advertId = call.params["advertId"]?.toLongOrNull()
        val service = call.params["service"]
        val price = service?.let { servicePrices[it] }
        if (advertId == null || price == null) return Answer(404, """{"error":"unknown service"}""")
        val uri = "dalbebex://payment/$advertId/${call.params["status"].orEmpty()}/$service?is_sales_screen=true&price=$price"
        return Answer(
            200,
            """{"id":"sales_$advertId","componentIdentifier":"default:group","children":[""" +
                """{"id":"balance","componentIdentifier":"default:text","attributes":{"text":"Баланс: $balance ₸"}},""" +
                """{"id":"pay","componentIdentifier":"default:button","attributes":{"text":"Оплатить $service: $price ₸"},""" +
                """"target":{"actions":["payment:paid-service-click-no-reaction"],"uri":"$uri"}}]}""",
        )
    }

    /** The paid services of [servicePrices] offered for an advert, each active once bought for it (its subtitle says so). */
    @Synchronized
    private fun advertServices(call: Call): Answer {
        val advertId = call.params["id"] ?: return Answer(400, """{"status":"error","message":"id is required"}""")
        val services = servicePrices.entries.joinToString(",") { (name, price) ->
            val active = "$advertId:$name" in appliedServices
            """{"name":"$name","isPackage":false,"isActive":$active,"price":$price,""" +
                """"buttonText":"Подключить за $price ₸","title":"Услуга «$name»","subTitle":"${if (active) "Подключена" else ""}","description":"","discount":0,"isCancelable":false}"""
        }
        return Answer(200, """{"data":[$services]}""")
    }

    @Synchronized
    private fun setService(call: Call): Answer {
        val advertId = call.params["id"]
        val service = call.params["name"]
        val price = service?.let { servicePrices[it] }
        if (advertId.isNullOrBlank() || price == null) {
            return Answer(200, """{"status":"error","code":400,"message":"Неизвестная услуга"}""")
        }
        if (balance < price) {
            return Answer(
                200,
                """{"status":"error","code":$NOT_ENOUGH_MONEY_ERROR_CODE,"message":"Недостаточно средств"}""",
            )
        }
        balance -= price
        bills += Bill(bills.size + 1, -price, "Услуга «$service» для объявления $advertId")
        appliedServices += "$advertId:$service"
        return Answer(200, """{"status":"ok","balance":$balance}""")
    }

    @Synchronized
    private fun googleCreate(call: Call): Answer {
        val action = Regex("\"action\"\\s*:\\s*\"([^\"]*)\"").find(call.body)?.groupValues?.get(1)
            ?: return Answer(400, """{"status":"error","message":"action is required"}""")
        val orderId = "GPA-${inAppOrders.size + 1}"
        inAppOrders[orderId] = action
        return Answer(200, """{"orderId":"$orderId","payload":"$action"}""")
    }

    @Synchronized
    private fun historyPage(): Answer {
        val rows = bills.asReversed().joinToString("") {
            "<li class=\"bill\">${it.title}: ${if (it.amount > 0) "+" else ""}${it.amount} ₸</li>"
        }
        return Answer(
            200,
            "<html><body><h1>История платежей</h1><p>Баланс: $balance ₸</p><ul>$rows</ul></body></html>",
            "text/html; charset=utf-8",
        )
    }

    private fun page(title: String, text: String) = Answer(
        200,
        "<html><body><h1>$title</h1><p>$text</p></body></html>",
        "text/html; charset=utf-8",
    )
}
