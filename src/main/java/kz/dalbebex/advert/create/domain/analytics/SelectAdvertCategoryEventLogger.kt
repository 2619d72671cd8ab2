/*
 * Reports the steps of starting a new advert to analytics. Each public method packs its string
 * arguments into a map under fixed keys and sends one event with a fixed name through the injected
 * AnalyticsFacade. The methods share no state, so they can be called in any order.
 */
package kz.dalbebex.advert.create.domain.analytics

import kz.albevo.analytics.core.AnalyticsFacade

class SelectAdvertCategoryEventLogger(
    private val analyticsFacade: AnalyticsFacade,
) {

    /**
     * Unlike the other events, this one carries its origin under the key "source" rather than
     * "event_origin".
     */
    fun sendNewAdvertButtonClickEvent(
        source: String,
    ) {
        val params = mapOf(
            "source" to source
        )
        analyticsFacade.sendEvent("new_advert_button_click", params)
    }

    fun sendNewAdvertOpenEvent(
        eventOrigin: String,
    ) {
        val params = mapOf(
            "event_origin" to eventOrigin
        )
        analyticsFacade.sendEvent("new_advert_open", params)
    }

    fun sendChooseSectionEvent(
        eventOrigin: String,
        section: String,
    ) {
        val params = mapOf(
            "event_origin" to eventOrigin,
            "advert_section" to section,
        )
        analyticsFacade.sendEvent("new_advert_choose_section", params)
    }

    fun sendChooseCategoryEvent(
        eventOrigin: String,
        categoryId: String,
    ) {
        val params = mapOf(
            "category_id" to categoryId,
            "event_origin" to eventOrigin,
        )
        analyticsFacade.sendEvent("new_advert_choose_category", params)
    }

    /**
     * Besides the caller's values, this always adds advert_post_type set to "new", so every rent
     * period event is tagged as a new post.
     */
    fun sendRentPeriodEvent(
        eventOrigin: String,
        categoryId: String,
        rentPeriodId: String
    ) {
        val params = mapOf(
            "event_origin" to eventOrigin,
            "rent_period_id" to rentPeriodId,
            "category_id" to categoryId,
            "advert_post_type" to "new"
        )
        analyticsFacade.sendEvent("new_advert_choose_rent_period", params)
    }

    /**
     * Sends section and category under advert_section and advert_category, with no category_id
     * key, unlike sendChooseCategoryEvent.
     */
    fun sendChooseParentCategoryEvent(
        eventOrigin: String,
        advertSection: String,
        advertCategory: String,
    ) {
        val params = mapOf(
            "advert_section" to advertSection,
            "advert_category" to advertCategory,
            "event_origin" to eventOrigin,
        )
        analyticsFacade.sendEvent("new_advert_choose_parent_category", params)
    }
}
