/*
 * Builds the Intent that opens advert services for the given view data, either the services web
 * screen or a gov service check screen. The check screen is chosen only when all of these hold:
 * the category is one of four ids, the status is host, the remote flag matches, the screen was not
 * shown before and the caller did not come from it.
 */
package kz.dalbebex.advert.services.webview.presentation

import android.content.Context
import android.content.Intent
import kz.albevo.fetcher.Fetcher
import kz.dalbebex.advert.services.webview.presentation.model.AdvertServicesViewData
import kz.dalbebex.post.presentation.gov_check_service.data.GovServiceDataSource
import kz.dalbebex.post.presentation.gov_check_service.presentation.PostAdvertGovServiceWebActivityRouter

class AdvertServicesRouter(
    private val dataSource: GovServiceDataSource,
    private val fetcher: Fetcher
) {

    fun createIntent(
        context: Context,
        advertServicesViewData: AdvertServicesViewData,
        isFromMessages: Boolean = false,
        isFromGovService: Boolean = false
    ): Intent {

        return if (
            isSellApartmentOrRentId(advertServicesViewData.categoryId) &&
            isHost(advertServicesViewData.cabinetStatus)
        ) {
            if (!shouldOpenGovServiceCheckScreen()) {
                getAdvertServicesWebActivityIntent(context, advertServicesViewData, isFromMessages)
            } else {
                // Example: categoryId "57", cabinetStatus 0, flag "b", not shown before and
                // isFromGovService false gives the check screen intent. With isFromGovService true
                // it opens the web screen instead.
                if (dataSource.wasGovServiceScreenShown() || isFromGovService) {
                    getAdvertServicesWebActivityIntent(context, advertServicesViewData, isFromMessages)
                } else {
                    PostAdvertGovServiceWebActivityRouter().createIntent(context, advertServicesViewData)
                }
            }
        } else {
            getAdvertServicesWebActivityIntent(context, advertServicesViewData, isFromMessages)
        }
    }

    /**
     * This is an exact string match, so null or any other id such as "3" returns false.
     */
    private fun isSellApartmentOrRentId(categoryId: String?): Boolean {
        return categoryId == "1" ||
                categoryId == "2" ||
                categoryId == "57" ||
                categoryId == "58"
    }

    private fun getAdvertServicesWebActivityIntent(
        context: Context,
        advertServicesViewData: AdvertServicesViewData,
        isFromMessages: Boolean = false
    ): Intent {
        return Intent(
            context,
            AdvertServicesWebActivity::class.java
        ).apply {
            // The view data and the from-messages flag go in as extras under these keys.
            putExtra(ADVERT_SERVICES_VIEW_DATA_KEY, advertServicesViewData)
            putExtra(IS_FROM_MESSAGES_KEY, isFromMessages)
        }
    }

    /**
     * True only when the fetcher's string for this key equals SHOULD_OPEN_GOV_SERVICE_CHECK_SCREEN
     * exactly.
     */
    private fun shouldOpenGovServiceCheckScreen(): Boolean {
        return fetcher.getString("ab_test_krma_5017") == SHOULD_OPEN_GOV_SERVICE_CHECK_SCREEN
    }

    /**
     * HOST_STATUS is 0, so -1 or any other status counts as not host.
     */
    private fun isHost(cabinetStatus: Int): Boolean {
        return cabinetStatus == HOST_STATUS
    }
}
