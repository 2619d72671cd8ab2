/*
 * Turns the incoming AdvertServicesResultViewData into one AdvertStatusViewData for the view, then
 * answers button presses with deeplinks. onStart stores the status and service codes that
 * onContinue later reads to choose a cabinet link, so onStart must run first. Both outputs go out
 * through LiveData: the status object on each onStart call, and a deeplink string on each button
 * press.
 */
package kz.dalbebex.advert.services.result.presentation

import android.graphics.Color
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import kz.albevo.archextension.TorvilioMutableLiveData
import kz.dalbebex.R
import kz.dalbebex.advert.services.result.domain.model.DEFAULT_ADVERT_CONTAINER_BACKGROUND_COLOR
import kz.dalbebex.advert.services.result.presentation.model.AdvertServicesResultViewData
import kz.dalbebex.advert.services.result.presentation.model.AdvertStatusViewData
import kz.dalbebex.api.response.PackageShowMode
import kz.dalbebex.payment.model.DalbebexService

class AdvertServicesResultViewModel: ViewModel(), AdvertServicesResultContract.LiveDataProvider, AdvertServicesResultContract.Controller {

    //region private data

    private val mutableAdvertStatusViewDataLiveData = TorvilioMutableLiveData<AdvertStatusViewData>()
    private val mutableDeeplinkLiveData = TorvilioMutableLiveData<String>()

    /**
     * Filled only by createAdvertStatusViewData; if onContinue runs before onStart, the empty
     * status and list lead to the link with the other-adverts tab.
     */
    private var advertStatus: String = EMPTY_STRING
    private var advertServices: List<String> = emptyList()

    //endregion

    //region public api

    override val advertStatusViewDataLiveData: LiveData<AdvertStatusViewData>
        get() = mutableAdvertStatusViewDataLiveData

    override val deeplinkLiveData: LiveData<String>
        get() = mutableDeeplinkLiveData

    override fun onStart(advertServicesResultViewData: AdvertServicesResultViewData) {
        createAdvertStatusViewData(advertServicesResultViewData)
    }

    override fun onContinue() {
        if (advertStatus == MODERATION_STATUS || advertStatus == "success_save" || advertStatus == "live") {
            mutableDeeplinkLiveData.value = DEEPLINK_CABINET_WITH_ADVERT_SOURCE
        } else {
            mutableDeeplinkLiveData.value = if (advertServices.contains("limit-pay")) {
                DEEPLINK_CABINET_WITH_ADVERT_SOURCE
            } else {
                "$DEEPLINK_CABINET_WITH_ADVERT_SOURCE&tab=$TAG_OTHER_ADVERTS"
            }
        }
    }

    override fun onBackToMainClicked() {
        mutableDeeplinkLiveData.value = "krishakzapp://main"
    }

    //endregion

    //region private api

    private fun createAdvertStatusViewData(viewData: AdvertServicesResultViewData) {
        // Stored before the view data is posted, so any later onContinue sees this screen's status
        // and services.
        this.advertStatus = viewData.status
        this.advertServices = viewData.services

        val (title, subtitle) = getAdvertTitleAndSubtitlePair(viewData.title)
        val advertStatusViewData = AdvertStatusViewData(
            advertPrice = viewData.price,
            advertTitle = title,
            advertSubtitle = subtitle,
            advertContainerBackgroundColor = getAdvertContainerBackgroundColor(viewData.containerBackgroundColor),
            statusTitle = viewData.successScreenTitle,
            statusSubtitle = viewData.successScreenDescription,
            statusHint = viewData.successScreenHintText,
            serviceIconsResIds = getServiceIconResIds(viewData.services),
            statusIconResId = getStatusIconResId(viewData.status, viewData.packageShowMode),
            isTorgEnabled = isTorgEnabled(viewData.services)
        )
        mutableAdvertStatusViewDataLiveData.value = advertStatusViewData
    }

    private fun getStatusIconResId(advertStatus: String, packageShowMode: String): Int =
        when {
            // Checked first, so status moder shows the moderation icon even with mode RE; only
            // after that does RE pick the prolong icon.
            isModerationStatus(advertStatus, packageShowMode) -> R.drawable.ic_advert_result_moderation
            packageShowMode == PackageShowMode.RE.name -> R.drawable.ic_advert_result_prolong
            else -> R.drawable.ic_advert_result_success
        }

    private fun isModerationStatus(advertStatus: String, packageShowMode: String): Boolean {
        return advertStatus == MODERATION_STATUS
            || packageShowMode == PackageShowMode.CREATE.name
            || packageShowMode == PackageShowMode.EDIT.name
    }

    private fun isTorgEnabled(services: List<String>): Boolean {
        // Either code alone turns the flag on; an empty list gives false.
        return services.contains("s") || services.contains("torg")
    }

    private fun getServiceIconResIds(services: List<String>): List<Int> {
        val icons = mutableListOf<Int>()
        for (service in services) {
            // The first added icon, not the first service, gets the plain version: if the first
            // service has no icon, the second service gets the plain one.
            val icon = if (icons.isEmpty()) {
                // для первой иконки margin не нужен, поэтому получаем обычную иконку услуги
                DalbebexService.getServiceIcon(service)
            } else {
                DalbebexService.getServiceIconMask(service) // для остальных иконок нужен margin, поэтому получаем маску иконки услуги
            }
            // A zero id means no icon for that code, so the service is left out of the row.
            if (icon != 0) {
                icons.add(icon)
            }
        }
        return icons
    }

    private fun getAdvertContainerBackgroundColor(color: String): Int =
        try {
            // Strings parseColor cannot read, such as #12, make it throw, and the default #FFFFFF
            // is used instead.
            Color.parseColor(color)
        } catch (e: Exception) {
            Color.parseColor(DEFAULT_ADVERT_CONTAINER_BACKGROUND_COLOR)
        }

    private fun getAdvertTitleAndSubtitlePair(advertTitle: String): Pair<String, String> {
        // With limit 2, only the first comma splits, so "Toyota, Camry, 2010" gives title "Toyota"
        // and subtitle "Camry, 2010".
        val advertTitleList = advertTitle.split(ADVERT_TITLE_DELIMITER, limit = ADVERT_TITLE_SPLIT_LIMIT)
        val title = advertTitleList.firstOrNull()?.trim() ?: EMPTY_STRING
        // A title without a comma yields one part, so the subtitle stays empty.
        val subtitle = if (advertTitleList.size > 1) advertTitleList.lastOrNull()?.trim() ?: EMPTY_STRING else EMPTY_STRING

        return Pair(title, subtitle)
    }

    //endregion
}

/**
 * Разделитель заголовка объявления.
 */
private const val ADVERT_TITLE_DELIMITER = ","

/**
 * Максимальное количество частей при разделении заголовка объявления.
 */
private const val ADVERT_TITLE_SPLIT_LIMIT = 2

/**
 * Пустая строка.
 */
private const val EMPTY_STRING = ""

/**
 * Таб личного кабинета с прочими объявлениями.
 */
const val TAG_OTHER_ADVERTS = "other"

/**
 * Статус объявления при модерации в ответе сервера.
 */
private const val MODERATION_STATUS = "moder"

/**
 * Диплинк, который ведет в личный кабинет с передачей источника открытия.
 */
private const val DEEPLINK_CABINET_WITH_ADVERT_SOURCE = "dalbebex://my?source=advert_source"
