/*
 * Turns a parsed online-entry place payload into the domain OnlineEntryPlaceActionData, with one
 * private helper per nested block. Missing geo or analytics still yield objects with null fields,
 * while a missing back button yields null buttons. The mapper keeps no state.
 */
package kz.albevo.message.data.mapper

import kz.albevo.message.data.model.ApiAnalytics
import kz.albevo.message.data.model.ApiAnalyticsAction
import kz.albevo.message.data.model.ApiButtons
import kz.albevo.message.data.model.ApiGeo
import kz.albevo.message.data.model.ApiOnlineEntryPlaceCheckData
import kz.albevo.message.domain.model.ActionAnalyticsActionData
import kz.albevo.message.domain.model.AnalyticsActionData
import kz.albevo.message.domain.model.BackButtonActionData
import kz.albevo.message.domain.model.ButtonsActionData
import kz.albevo.message.domain.model.GeoActionData
import kz.albevo.message.domain.model.OnlineEntryPlaceActionData

class OnlineEntryMapApiActionDataMapper {

    fun map(apiPlace: ApiOnlineEntryPlaceCheckData): OnlineEntryPlaceActionData {
        return mapCheckDataPlace(apiPlace)
    }

    private fun mapCheckDataPlace(apiPlace: ApiOnlineEntryPlaceCheckData): OnlineEntryPlaceActionData {
        val apiGeo = apiPlace.apiGeo
        val apiAnalytics = apiPlace.apiAnalytics
        val apiButtons = apiPlace.apiButtons

        // Null title or subtitle become empty strings, so the domain object never holds null text.
        val title = apiPlace.title ?: ""
        val subtitle = apiPlace.subtitle ?: ""

        return OnlineEntryPlaceActionData(
            title = title,
            subtitle = subtitle,
            geo = mapCheckDataGeo(apiGeo),
            analytics = mapCheckDataAnalytics(apiAnalytics),
            buttons = mapCheckDataButtons(apiButtons)
        )
    }

    /**
     * With no geo block both coordinates are null, but a GeoActionData is still built.
     */
    private fun mapCheckDataGeo(apiGeo: ApiGeo?): GeoActionData {
        return GeoActionData(
            latitude = apiGeo?.latitude,
            longitude = apiGeo?.longitude
        )
    }

    /**
     * Always returns a container; for example, input with only a show action gives show set and
     * click null.
     */
    private fun mapCheckDataAnalytics(apiAnalytics: ApiAnalytics?): AnalyticsActionData {
        return AnalyticsActionData(
            show = mapCheckDataAction(apiAnalytics?.show),
            click = mapCheckDataAction(apiAnalytics?.click)
        )
    }

    private fun mapCheckDataAction(apiAnalyticsAction: ApiAnalyticsAction?): ActionAnalyticsActionData? {
        // An event is kept only when its action name is present; params without an action are
        // dropped.
        return if (apiAnalyticsAction?.action != null) {
            ActionAnalyticsActionData(
                action =  apiAnalyticsAction.action,
                params = apiAnalyticsAction.params
            )
        } else {
            null
        }

    }

    private fun mapCheckDataButtons(apiButtons: ApiButtons?): ButtonsActionData? {
        // A buttons block without "back" maps to null; the back button's analytics reuse the same
        // analytics mapping.
        return if (apiButtons?.apiBackButton != null) {
            ButtonsActionData(
                BackButtonActionData(
                    analytics = mapCheckDataAnalytics(apiButtons.apiBackButton.apiAnalytics)
                )
            )
        } else {
            null
        }
    }
}
