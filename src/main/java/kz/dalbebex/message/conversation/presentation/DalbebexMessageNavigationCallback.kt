/*
 * Routes navigation requests from the messaging module to app screens: advert details through
 * AdvertDetailsRouter and a fraud-warning article through WebRouter. Each screen is started as an
 * activity from the caller's context. Before the advert-details intent is built, a private
 * extension translates the conversation click source into the source that screen expects.
 */
package kz.dalbebex.message.conversation.presentation

import android.content.Context

import androidx.appcompat.app.AppCompatActivity

import kz.albevo.message.conversation.presentation.model.AdvertParameters
import kz.albevo.message.navigation.presentation.EmptyMessageNavigationCallback
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.advert.details.presentation.AdvertDetailsRouter
import kz.dalbebex.web.WebRouter

/**
 * This is the fixed article address opened by openFraudWebView. The web view title comes from
 * string resources, not from the page.
 */
private const val FRAUD_ARTICLE_URL = "https://m.realty.example/content/articles/2018/kak-ne-stat-zhertvoy-kvartirnyh-moshennikov"

class DalbebexMessageNavigationCallback(
    private val advertDetailsRouter: AdvertDetailsRouter,
    private val webViewRouter: WebRouter,
    private val resourceManager: ResourceManager,
) : EmptyMessageNavigationCallback() {
    override fun onBackPressed(activity: AppCompatActivity) {
    }

    override fun openAdvertDetails(
        context: Context,
        advertParameters: AdvertParameters
    ) {
        val advertId = advertParameters.advertId
        val clickSource = advertParameters.clickSource
        // Screen data is built from the advert id alone. The click source affects only the source
        // argument of the intent.
        val screenData = advertDetailsRouter.createScreenData(advertId = advertId)

        context.startActivity(
            advertDetailsRouter.createIntent(
                context = context,
                screenData = screenData,
                source = clickSource.getSource()
            )
        )
    }

    override fun openFraudWebView(context: Context) {
        val fraudDetailsIntent = webViewRouter.createIntentWithUrl(
            context = context,
            url = FRAUD_ARTICLE_URL,
            title = resourceManager.getString(R.string.fraud_article_title),
        )

        context.startActivity(fraudDetailsIntent)
    }

    // Maps the conversation click source to the advert details source
    private fun String?.getSource(): String? {
        // For example, "saved_search" becomes save_search_top. Null and every other value become
        // null, so the details screen receives no source.
        if (this == null) return null

        return when (this) {
            "saved_search" -> "save_search_top"
            else -> null
        }
    }
}
