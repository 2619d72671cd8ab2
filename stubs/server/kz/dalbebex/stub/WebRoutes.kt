package kz.dalbebex.stub

import kz.dalbebex.stub.StubServer.Answer

/**
 * STAND-IN for the site's web pages that the app shows in its generic web screen (WebActivity):
 * the special content pages under the web-view host (`{web_view_endpoint_url}webview/content/special/
 * {name}`, and the same pages on the website host, `{website}content/special/{name}`, which the
 * agreement's web link opens), such as the user agreement and the regulations, which deep links
 * (`APP_SCHEME://webview?url=`), pushes and the About screen hand to WebActivity, and the help
 * centre that the support chat links (SupportGuideWebActivity). Pages are kept in
 * memory by name; an unknown name is a 404 page. A residential complex's details page
 * (`{web_view_endpoint_url}complex/show/{alias}`, ComplexDetailsWebActivity) is computed from the
 * complex [SearchRoutes] stores under that alias.
 */
object WebRoutes {

    /** Published special pages: name (the path after content/special/) to title. */
    val specialPages = mutableMapOf(
        "agreement" to "Пользовательское соглашение",
        "info/regulations" to "Правила размещения объявлений",
        "help" to "Справочный центр",
    )

    fun install() {
        StubServer.route("/webview/webview/content/special/") { call -> specialPage(call) }
        StubServer.route("/website/content/special/") { call -> specialPage(call) }
        StubServer.route("/webview/complex/show/") { call -> complexPage(call) }
    }

    private fun complexPage(call: StubServer.Call): Answer {
        val alias = call.path.substringAfter("/complex/show/").trim('/')
        val c = synchronized(SearchRoutes) { SearchRoutes.complexes.firstOrNull { it.alias == alias } }
            ?: return html("Страница не найдена", "<p>Нет ЖК $alias</p>", 404)
        return html(c.name, "<p>${c.address}</p><p>от ${c.priceFrom} ₸</p><p>${c.stateLabel}</p>")
    }

    private fun specialPage(call: StubServer.Call): Answer {
        val name = call.path.substringAfter("/content/special/").trim('/')
        val title = synchronized(this) { specialPages[name] }
            ?: return html("Страница не найдена", "<p>Нет страницы $name</p>", 404)
        return html(title, "<p>$title</p>")
    }

    private fun html(title: String, body: String, status: Int = 200) = Answer(
        status,
        "<html><head><meta charset=\"utf-8\"><title>$title</title></head><body><h1>$title</h1>$body</body></html>",
        "text/html; charset=utf-8",
    )
}
