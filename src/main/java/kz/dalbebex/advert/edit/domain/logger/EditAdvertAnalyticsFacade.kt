/*
 * Sends analytics events for the edit-advert flow: screen views, next-button clicks, validation
 * failures, and the final success or error. Each event reads the cached advert from
 * EditAdvertRepository at call time and, where needed, photos or parameters from
 * EditAdvertParamsRepository. When no advert is cached, its fields are sent as empty strings and
 * the event still goes out. The success event also lists only the parameters whose updated value
 * differs from the current one, rendered as one quoted key-value string.
 */
package kz.dalbebex.advert.edit.domain.logger

import kz.albevo.analytics.core.AnalyticsFacade
import kz.albevo.analytics.core.domain.model.EventParameter
import kz.albevo.sdk.util.extension.removeSpaces
import kz.dalbebex.advert.edit.domain.repository.EditAdvertParamsRepository
import kz.dalbebex.advert.edit.domain.repository.EditAdvertRepository
import kz.dalbebex.advert.edit.presentation.model.EditAdvertScreen
import kz.dalbebex.objects.Advert
import kz.dalbebex.utils.toStringOrEmpty

// Константы
private const val DEFAULT_RENT_PERIOD = 0
/**
 * Appended after every pair; toFormattedString trims the final one.
 */
private const val DELIMITER = ", "

class EditAdvertAnalyticsFacade(
    private val eventOrigin: String,
    private val analyticsFacade: AnalyticsFacade,
    private val editAdvertRepository: EditAdvertRepository,
    private val editAdvertParamsRepository: EditAdvertParamsRepository,
) {

    fun sendScreenViewEvent(editAdvertScreen: EditAdvertScreen) {
        val cachedAdvert = editAdvertRepository.getCachedAdvert()
        val photoCount = when (editAdvertScreen) {
            // On DETAILS and PHOTO the count is the cached advert's photoNum, or empty with no
            // advert. On REGION and CONTACTS it is the size of the updated photo list.
            EditAdvertScreen.DETAILS,
            EditAdvertScreen.PHOTO,
            -> cachedAdvert?.photoNum.toStringOrEmpty()

            EditAdvertScreen.REGION,
            EditAdvertScreen.CONTACTS,
            -> editAdvertParamsRepository.getUpdatedAdvertPhotos().count().toString()
        }

        // Mutable because addRentPeriodParameterIfNecessary may append rent_period at the end.
        val screenView = mutableListOf(
            EventParameter("advert_geo_id", cachedAdvert?.geoId ?: ""),
            EventParameter("advert_id", cachedAdvert?.id ?: ""),
            EventParameter("advert_photo_count", photoCount),
            EventParameter("category_id", cachedAdvert?.categoryId.toStringOrEmpty()),
            EventParameter("event_origin", eventOrigin),
            EventParameter("advert_post_type", "new"),
        )

        addRentPeriodParameterIfNecessary(parameters = screenView, advert = cachedAdvert)

        analyticsFacade.sendEvent(
            eventName = editAdvertScreen.getEventName,
            parameters = screenView,
        )
    }

    fun sendEditAdvertSuccessEvent() {
        val cachedAdvert = editAdvertRepository.getCachedAdvert()
        val photoCount = editAdvertParamsRepository.getUpdatedAdvertPhotos().count()

        // Same base fields as a screen view, plus edit_parameters_list. The photo count here
        // always comes from the updated photo list.
        val screenView = mutableListOf(
            EventParameter("advert_geo_id", cachedAdvert?.geoId ?: ""),
            EventParameter("advert_id", cachedAdvert?.id ?: ""),
            EventParameter("advert_photo_count", photoCount.toString()),
            EventParameter("category_id", cachedAdvert?.categoryId.toStringOrEmpty()),
            EventParameter("event_origin", eventOrigin),
            EventParameter("advert_post_type", "new"),
            EventParameter("edit_parameters_list", getNewParams().toFormattedString()),
        )

        addRentPeriodParameterIfNecessary(parameters = screenView, advert = cachedAdvert)

        analyticsFacade.sendEvent(
            eventName = "edit_advert_success",
            parameters = screenView,
        )
    }

    fun sendEditAdvertErrorEvent(errorDescription: String) {
        val screenView = getErrorParameters(errorDescription)

        analyticsFacade.sendEvent(
            eventName = "edit_advert_error",
            parameters = screenView,
        )
    }

    fun sendNextButtonClickEvent(editAdvertScreen: EditAdvertScreen) {
        val cachedAdvert = editAdvertRepository.getCachedAdvert()
        val photoCount = when (editAdvertScreen) {
            // Unlike sendScreenViewEvent, PHOTO here already counts the updated photo list; only
            // DETAILS uses photoNum.
            EditAdvertScreen.DETAILS -> cachedAdvert?.photoNum.toStringOrEmpty()

            EditAdvertScreen.PHOTO,
            EditAdvertScreen.REGION,
            EditAdvertScreen.CONTACTS,
            -> editAdvertParamsRepository.getUpdatedAdvertPhotos().count().toString()
        }

        // Read-only list: click events carry no advert_id, event_origin or rent_period.
        val screenView = listOf(
            EventParameter("event_screen", editAdvertScreen.name.lowercase()),
            EventParameter("advert_geo_id", cachedAdvert?.geoId ?: ""),
            EventParameter("category_id", cachedAdvert?.categoryId.toStringOrEmpty()),
            EventParameter("advert_photo_count", photoCount),
            EventParameter("advert_post_type", "new"),
        )

        analyticsFacade.sendEvent(
            eventName = "edit_advert_next_button_click",
            parameters = screenView,
        )
    }

    fun sendParameterValidationFailureEvent(editAdvertScreen: EditAdvertScreen, errorDescription: String) {
        val cachedAdvert = editAdvertRepository.getCachedAdvert()

        val screenView = listOf(
            EventParameter("event_screen", editAdvertScreen.name.lowercase()),
            EventParameter("advert_geo_id", cachedAdvert?.geoId ?: ""),
            EventParameter("category_id", cachedAdvert?.categoryId.toStringOrEmpty()),
            EventParameter("error_description", errorDescription),
            EventParameter("advert_post_type", "new"),
        )

        analyticsFacade.sendEvent(
            eventName = "edit_advert_validation_error",
            parameters = screenView,
        )
    }

    /**
     * Builds the error event's fields; unlike the success event, it adds no rent_period and no
     * changed-parameter list.
     */
    private fun getErrorParameters(errorDescription: String): List<EventParameter> {
        val cachedAdvert = editAdvertRepository.getCachedAdvert()
        val photoCount = editAdvertParamsRepository.getUpdatedAdvertPhotos().count()

        return listOf(
            EventParameter("advert_geo_id", cachedAdvert?.geoId ?: ""),
            EventParameter("advert_id", cachedAdvert?.id ?: ""),
            EventParameter("advert_photo_count", photoCount.toString()),
            EventParameter("category_id", cachedAdvert?.categoryId.toStringOrEmpty()),
            EventParameter("event_origin", eventOrigin),
            EventParameter("advert_post_type", "new"),
            EventParameter("error_description", errorDescription),
        )
    }

    /**
     * Keeps the updated entries whose value is not equal to the current one. For example, current
     * {price=100, phone="1"} and updated {price=150, phone="1"} give {price=150}. A key missing
     * from current counts as changed unless its updated value is null. Keys that exist only in
     * current are never reported.
     */
    private fun getNewParams(): Map<String, Any?> {
        val currentParams = getCurrentParams()
        val updatedParams = getUpdatedParams()

        return updatedParams
            .filter { (key, value) ->
                currentParams[key] != value
            }
            .toMutableMap()
    }

    private fun getCurrentParams(): Map<String, Any?> {
        val editAdvertParams = editAdvertParamsRepository.getCurrentAdvertParams()
        // Whitespace is stripped from each stored number, and the numbers are joined with
        // joinToString's default ", ". This lets the whole phone list compare as one string.
        val phones = editAdvertRepository.getAdvertPhoneNumbers()
            .map { phone -> phone.filterNot { symbol -> symbol.isWhitespace() } }

        // Adding the pair replaces any existing "phone" entry in the params map.
        return editAdvertParams + ("phone" to phones.joinToString())
    }

    private fun getUpdatedParams(): Map<String, Any?> {
        val editAdvertParams = editAdvertParamsRepository.getUpdatedAdvertParams()

        // The updated side joins each phone's number field with the same ", " separator.
        return editAdvertParams + ("phone" to editAdvertParamsRepository.getUpdatedAdvertPhones().joinToString(transform = { it.number }))
    }

    /**
     * Добавляет параметр "rent_period", если у объявления `rent_period != 0` и
     * категория не равна 2, 57, 58.
     *
     * @param parameters - Текущий список всех параметров объявления, может быть изменен.
     * @param advert - Данные объявления.
     */
    private fun addRentPeriodParameterIfNecessary(
        parameters: MutableList<EventParameter>,
        advert: Advert?,
    ) {
        if (advert == null) return

        val rentCategories = listOf(2, 57, 58)
        // Example: rentPeriod 3 in category 10 adds "3"; the same advert in category 57, or with
        // rentPeriod 0, adds nothing.
        if (advert.rentPeriod != DEFAULT_RENT_PERIOD &&
            !rentCategories.contains(advert.categoryId)
        ) {
            parameters.add(
                element = EventParameter(
                    key = "rent_period",
                    value = advert.rentPeriod.toStringOrEmpty(),
                )
            )
        }
    }

    /**
     * The when is exhaustive, so a new EditAdvertScreen value needs a case here and in both
     * photo-count whens.
     */
    private val EditAdvertScreen.getEventName: String
        get() = when (this) {
            EditAdvertScreen.DETAILS -> "edit_advert_view_screen_detail"
            EditAdvertScreen.PHOTO -> "edit_advert_view_screen_photo"
            EditAdvertScreen.REGION -> "edit_advert_view_screen_region"
            EditAdvertScreen.CONTACTS -> "edit_advert_view_screen_contacts"
        }

    private fun Map<*, *>.toFormattedString(): String {
        val stringBuilder = StringBuilder()

        // Используем entrySet для обработки как ключей, так и значений
        for ((key, value) in this) {
            // A nested map's entries are appended with the outer key dropped. A set goes through
            // toString, removeSpaces and bracket stripping. Anything else uses toString, so
            // {price=150} gives "price": "150" and a null value gives "null".
            when (value) {
                is Map<*, *> -> {
                    // Рекурсивно обрабатываем вложенную карту
                    stringBuilder.append(value.toFormattedString())
                }
                is Set<*> -> {
                    // Обрабатываем множество и добавляем как строку, удаляя скобки
                    val setString = value.toString()
                        .removeSpaces()
                        .removeSurrounding("[", "]")

                    stringBuilder.appendParam(key = key.toString(), value = setString)
                }
                else -> {
                    // Добавляем пару ключ-значение по умолчанию
                    stringBuilder.appendParam(key = key.toString(), value = value.toString())
                }
            }
        }

        // Удаляем последнюю запятую и пробел
        return stringBuilder.removeSuffix(DELIMITER).toString()
    }

    /**
     * Every pair ends with DELIMITER; the caller removes the last one, and an empty map yields an
     * empty string.
     */
    private fun StringBuilder.appendParam(key: String, value: String) {
        append("\"$key\": \"$value\"")
        append(DELIMITER)
    }
}
