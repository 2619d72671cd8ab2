/*
 * Turns deep-link screen data into Android navigation targets. createActivity first rejects any
 * data whose type is not ScreenType.Activity. It then matches the string key against a fixed table
 * and asks a router to build the Intent. Some routers are injected through the constructor, and
 * the rest are created anew on each call. Keys that are not in the table are logged and produce
 * null. Fragment screens always go through one hosting activity, and no fragment is ever built
 * directly.
 */
package kz.dalbebex.deeplink.presentation

import android.content.Context
import android.content.Intent
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.model.ScreenType
import kz.albevo.deeplink.navigation.ScreenFactory
import kz.albevo.payments.presentation.balancefill.BalanceFillAmountActivityRouter
import kz.albevo.phone_confirmation.presentation.ConfirmedPhonesRouter
import kz.albevo.sdk.util.Logger
import kz.dalbebex.advert.details.presentation.AdvertDetailsRouter
import kz.dalbebex.advert.edit.presentation.EditAdvertRouter
import kz.dalbebex.cabinet.adverts.presentation.MyAdvertsListRouter
import kz.dalbebex.cabinet.presentation.view.AdvertShortRouter
import kz.dalbebex.complex.details.presentation.ComplexDetailsRouter
import kz.dalbebex.govsigning.presentation.GovSigningRouter
import kz.dalbebex.launcher.LauncherRouter
import kz.dalbebex.main.presentation.router.MainActivityRouter
import kz.dalbebex.read.presentation.ReadRouter
import kz.dalbebex.ui.fragment.BaseDalbebexFragment
import kz.dalbebex.utils.toStringOrNull
import kz.dalbebex.valuation.presentation.ValuationRouter
import kz.dalbebex.valuation.presentation.report.ValuationReportRouter

/**
 * The injected context is passed to every router call below, so each Intent is built against it.
 */
internal class DalbebexScreenFactory(
    private val context: Context,
    private val editAdvertRouter: EditAdvertRouter,
    private val confirmedPhonesRouter: ConfirmedPhonesRouter,
    private val myAdvertsListRouter: MyAdvertsListRouter,
    private val govSigningRouter: GovSigningRouter
) : ScreenFactory<Intent, BaseDalbebexFragment> {

    /**
     * Returns null in two cases, a non-activity type and an unknown key, and logs each one, so
     * callers must handle a missing Intent.
     */
    override fun createActivity(screenData: ScreenData): Intent? {
        // The type check runs before the key is read, so data with a valid key such as "search"
        // still yields null if its type is not Activity.
        if (screenData.type !is ScreenType.Activity) {
            Logger.e(TAG, "Current ScreenData.type is not ScreenType.Activity data = $screenData")
            return null
        }

        // Keys must match exactly, including "gov-signing" with its hyphen. Several keys share one
        // router: "archive", "rejected", "draft", "deleted" and "limit_pay" all reach
        // myAdvertsListRouter with the same whole screenData. "valuation", "valuation_report" and
        // "edit_advert" pass on only single fields from screenData.data. "confirmed_phones" and
        // "account_fill" ignore screenData entirely.
        return when (screenData.key) {
            "account_verification_form" -> MainActivityRouter().createIntent(context, screenData)
            "search" -> MainActivityRouter().createIntent(context, screenData)
            "valuation" -> ValuationRouter().createIntent(
                context = context,
                source = screenData.data["source"].toStringOrNull()
            )
            "valuation_report" -> ValuationReportRouter().createIntent(context, reportId = screenData.data["report_id"].toStringOrNull())
            "archive" -> myAdvertsListRouter.createIntent(context, screenData)
            "article" -> ReadRouter().createIntent(context, screenData)
            "web_view" -> MainActivityRouter().createIntent(context, screenData)
            "rejected" -> myAdvertsListRouter.createIntent(context, screenData)
            "gov-signing" -> govSigningRouter.createIntent(context, screenData)
            "advert_details" -> AdvertDetailsRouter().createIntent(context, screenData)
            "main" -> LauncherRouter().createIntent(context, screenData)
            "news" -> ReadRouter().createIntent(context, screenData)
            "show" -> ComplexDetailsRouter().createIntent(context, screenData)
            "draft" -> myAdvertsListRouter.createIntent(context, screenData)
            "guide" -> ReadRouter().createIntent(context, screenData)
            "new_advert" -> DeeplinkDialogContainerRouter().createIntent(context, screenData)
            "advert_short" -> AdvertShortRouter().createIntent(context, screenData)
            "secondary_search" -> MainActivityRouter().createIntent(context, screenData)
            "cabinet" -> MainActivityRouter().createIntent(context, screenData)
            "confirm_phone" -> DeeplinkDialogContainerRouter().createIntent(context, screenData)
            "confirmed_phones" -> confirmedPhonesRouter.createIntent(context)
            "account_fill" -> BalanceFillAmountActivityRouter().createIntent(context)
            "edit_advert" -> editAdvertRouter.createIntent(
                context = context,
                categoryId = DEFAULT_CATEGORY_ID,
                editAdvertStorageId = DEFAULT_ADVERT_STORAGE,
                editAdvertId = screenData.data[EDIT_ADVERT_ID_KEY].toStringOrNull(),
                source = screenData.data["source"].toStringOrNull()
            )
            "deleted" -> myAdvertsListRouter.createIntent(context, screenData)
            "limit_pay" -> myAdvertsListRouter.createIntent(context, screenData)
            "support_screen" -> LauncherRouter().createIntent(context, screenData)
            else -> {
                // The whole screenData is logged along with the key, so a deep link that does not
                // match can be traced.
                Logger.e(
                    TAG,
                    "Current ScreenData with key ${screenData.key} is not supported by this Fabric data = $screenData"
                )
                null
            }
        }
    }

    /**
     * No type check is done here, so every screen data gets an Intent to
     * FragmentScreenDataActivity, whatever its type or key.
     */
    override fun createFragmentActivity(screenData: ScreenData): Intent =
        FragmentScreenDataActivity.createIntent(context, screenData)

    /**
     * Always returns null, whatever the input.
     */
    override fun createFragment(screenData: ScreenData): BaseDalbebexFragment? = null
}

/**
 * Name of the data entry read as editAdvertId for the "edit_advert" key.
 */
private const val EDIT_ADVERT_ID_KEY = "advert_id"

/**
 * Fixed storage id sent with every "edit_advert" link; the deep-link data cannot change it.
 */
private const val DEFAULT_ADVERT_STORAGE = "live"

/**
 * Fixed category sent with every "edit_advert" link, whatever the link carries.
 */
private const val DEFAULT_CATEGORY_ID = 0

/**
 * Log tag used by both error paths in createActivity.
 */
private const val TAG = "DalbebexScreenFactory"
