package kz.dalbebex.bff.action.gidcarousel

import android.content.Context

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener
import kz.albevo.gid.GidRouter
import kz.dalbebex.bff.gidcarousel.presentation.model.Article
import kz.dalbebex.main.presentation.OpenGidDataFactory

const val GID_ARTICLE_KEY = "article"
const val ADVERT_ID_KEY = "advert_id"

internal class ArticleClickAction(
    private val gidRouter: GidRouter,
    private val analyticsFacade: AnalyticsFacade
): BffAction {

    override fun performWithContext(context: BffActionContext, listener: BffActionListener?): Boolean {
        val activity = context.uiViewActivity ?: return false
        // The article must already be an Article object in custom data; any other type makes the
        // action unhandled.
        val action = context.customData?.get(GID_ARTICLE_KEY) as? Article ?: return false
        // A missing advert id or event screen becomes the string "null" in analytics rather than
        // being omitted.
        val advertId = context.customData?.get(ADVERT_ID_KEY).toString()
        val eventScreen = context.customData?.get("event_screen").toString()

        // Navigation happens before the analytics event, so the event is sent only after the
        // intent was started.
        activity.launchGidIntent(action)
        sendArticleClickEvent(action.alias, advertId, eventScreen)

        return true
    }

    private fun Context.launchGidIntent(article: Article) {
        // Article lists open without the back icon; every other kind, including a null kind, gets
        // one.
        val needAddBackButton = article.kind != "articleList"
        val openGidData = OpenGidDataFactory().createOpenGidData(
            url = article.url,
            isAddBackIconWithReturnForResult = needAddBackButton,
        )
        startActivity(gidRouter.createIntent(this, openGidData))
    }

    private fun sendArticleClickEvent(title: String?, advertId: String, eventScreen: String) {
        val params = mapOf("event_screen" to eventScreen, "advert_id" to advertId, "article_alias" to title)
        analyticsFacade.sendEvent("guide_article_click", params)
    }

}
