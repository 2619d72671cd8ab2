/*
 * Converts a message component received from the API into the domain MessageComponent used by the
 * message UI. The public map call resolves the two type strings, then builds the component model
 * field by field, filling absent numbers, flags, lists and strings with 0, false, empty or "".
 * Nested parts go through their own helpers: action data by API subtype, style colors parsed into
 * color ints, padding, text alignment, analytics, badge, buttons and options. Search query data is
 * handed to the injected SearchQueryMapper. A null model still produces a complete domain model
 * with defaults.
 */
package kz.albevo.message.data.mapper

import android.graphics.Color
import android.view.Gravity
import kz.albevo.kolesadesign.utils.toTransparentColor
import kz.albevo.message.data.model.ApiGeo
import kz.albevo.message.data.model.ApiMessageComponent
import kz.albevo.message.data.model.ApiMessageComponentButton
import kz.albevo.message.data.model.ApiMessageComponentIcon
import kz.albevo.message.data.model.ApiMessageComponentModel
import kz.albevo.message.data.model.ApiMessageComponentModelActionData
import kz.albevo.message.data.model.ApiMessageComponentModelBadge
import kz.albevo.message.data.model.ApiMessageComponentModelData
import kz.albevo.message.data.model.ApiMessageComponentModelStyle
import kz.albevo.message.data.model.ApiMessageComponentOption
import kz.albevo.message.domain.model.FavoriteSearchQueryData
import kz.albevo.message.domain.model.FavoriteSearchQueryInternalData
import kz.albevo.message.domain.model.GeoActionData
import kz.albevo.message.domain.model.component.ApplyServiceActionData
import kz.albevo.message.domain.model.component.ChangeAdvertStorageActionData
import kz.albevo.message.domain.model.component.CreditMapActionData
import kz.albevo.message.domain.model.component.CustomRequestActionData
import kz.albevo.message.domain.model.component.EditReviewActionData
import kz.albevo.message.domain.model.component.FavoriteSearchAdvertsActionData
import kz.albevo.message.domain.model.component.FavoriteSearchRecommendationsActionData
import kz.albevo.message.domain.model.component.FavoriteSearchSubscriptionProlongActionData
import kz.albevo.message.domain.model.component.FavoriteSearchesNavigationData
import kz.albevo.message.domain.model.component.InitialFormReactivationActionData
import kz.albevo.message.domain.model.component.MessageComponent
import kz.albevo.message.domain.model.component.MessageComponentButton
import kz.albevo.message.domain.model.component.MessageComponentIcon
import kz.albevo.message.domain.model.component.MessageComponentModel
import kz.albevo.message.domain.model.component.MessageComponentModelActionData
import kz.albevo.message.domain.model.component.MessageComponentModelAnalytics
import kz.albevo.message.domain.model.component.MessageComponentModelBadge
import kz.albevo.message.domain.model.component.MessageComponentModelData
import kz.albevo.message.domain.model.component.MessageComponentModelStyle
import kz.albevo.message.domain.model.component.MessageComponentOption
import kz.albevo.message.domain.model.component.MessageComponentType
import kz.albevo.message.domain.model.component.OpenDeeplinkActionData
import kz.albevo.message.domain.model.component.OpenSystemMapActionData
import kz.albevo.message.domain.model.component.PostReviewActionData
import kz.albevo.message.domain.model.component.ProceedAdvertActionData
import kz.albevo.message.domain.model.component.ShowContactsActionData
import kz.albevo.message.domain.model.component.ShowReviewActionData
import kz.albevo.message.domain.model.component.ShowWebViewActionData
import kz.albevo.message.domain.model.component.UpdateMessageStateActionData
import kz.albevo.sdk.util.domain.model.Padding
import kz.albevo.searchquery.data.SearchQueryMapper

/**
 * Keeps no state besides the injected SearchQueryMapper, which is used only for the model's data
 * block, so one instance can map any number of components.
 */
class ApiMessageComponentMapper(private val searchQueryMapper: SearchQueryMapper) {

    /**
     * The component's kind and its default go through the same string table, so an unknown or null
     * value in either becomes PrimitiveText and never null. The messageId is attached unchanged,
     * and createdAt is stored on the model.
     */
    fun map(value: ApiMessageComponent, messageId: Long, createdAt: String = ""): MessageComponent {
        return MessageComponent(
            mapMessageComponentType(value.kind),
            mapMessageComponentType(value.default),
            mapMessageComponentData(value.model, createdAt),
            messageId
        )
    }

    /**
     * Each field is read with a safe call, so a null componentModel yields a model where nullable
     * fields are null, flags are false, counts are 0 and lists and several strings are empty. The
     * model's id, or 0 if it is missing, is also passed to the action mapper, where it becomes the
     * advert id for contact actions.
     */
    private fun mapMessageComponentData(
        componentModel: ApiMessageComponentModel?,
        createdAt: String = ""
    ): MessageComponentModel =
        MessageComponentModel(
            componentModel?.text,
            componentModel?.label,
            componentModel?.value,
            componentModel?.title,
            componentModel?.description,
            componentModel?.characterization,
            componentModel?.image,
            componentModel?.preview,
            componentModel?.link,
            componentModel?.icon,
            componentModel?.step,
            componentModel?.iconUrl,
            componentModel?.hasDashedLine ?: false,
            componentModel?.price,
            mapMessageComponentDataStyle(componentModel?.style),
            componentModel?.advertLink,
            componentModel?.advertTitle,
            componentModel?.inArchive ?: false,
            componentModel?.inDelete ?: false,
            componentModel?.hasQuote ?: false,
            componentModel?.analytics?.let { mapAnalytics(it) },
            componentModel?.phones ?: listOf(),
            componentModel?.height ?: 0,
            componentModel?.width ?: 0,
            componentModel?.id ?: 0,
            mapMessageComponentActionData(componentModel?.actionData, componentModel?.id ?: 0),
            componentModel?.ownerID ?: 0,
            componentModel?.audioUrl,
            componentModel?.audioLength ?: 0,
            componentModel?.lat,
            componentModel?.lon,
            componentModel?.zoom,
            mapMessageComponentModelData(componentModel?.data),
            componentModel?.storage,
            componentModel?.eventParameters,
            componentModel?.showDate ?: false,
            componentModel?.rating ?: null,
            componentModel?.lowRatingDescription ?: null,
            componentModel?.highRatingDescription ?: null,
            componentModel?.ratingUrl ?: null,
            componentModel?.options?.map(::mapMessageComponentDataOption) ?: listOf(),
            componentModel?.thanksText ?: "",
            originalName = componentModel?.originalName ?: "",
            mimeType = componentModel?.mimeType ?: "",
            size = componentModel?.size ?: 0,
            document = componentModel?.document ?: "",
            createdAt = createdAt,
            badge = mapMessageComponentModelBadge(componentModel?.badge),
            buttons = componentModel?.buttons?.map(::mapMessageComponentDataButton) ?: emptyList(),
            supportBotButton = mapMessageComponentDataButton(componentModel?.supportBotButton),
            expirationAtDate = componentModel?.expirationAtDate,
            titleColor = componentModel?.titleColor
        )

    /**
     * Picks the domain action by the API subtype. A null actionData, or a subtype with no branch
     * here, falls to else and returns null, so the component has no action.
     */
    private fun mapMessageComponentActionData(
        actionData: ApiMessageComponentModelActionData?,
        advertId: Long?
    ): MessageComponentModelActionData? =
        when (actionData) {
            is ApiMessageComponentModelActionData.ApiInitialFormReactivationActionData -> {
                // Both identifiers become "" when missing, so the domain object never holds null
                // for them.
                InitialFormReactivationActionData(actionData.applicationId.orEmpty(), actionData.entryPoint.orEmpty())
            }
            is ApiMessageComponentModelActionData.ApiShowContactsActionData -> {
                // The advert id comes from the component model's id passed in by the caller, not
                // from the action payload. A model without an id gives 0 here.
                ShowContactsActionData(actionData.phones.orEmpty(), advertId)
            }
            is ApiMessageComponentModelActionData.ApiCreditMapActionData -> {
                // If the place block is missing, all four values (title, subtitle, latitude,
                // longitude) are null, yet a CreditMapActionData is still returned.
                val place = actionData.placeApi
                CreditMapActionData(
                    place?.title,
                    place?.subtitle,
                    place?.apiGeo?.latitude,
                    place?.apiGeo?.longitude
                )
            }
            is ApiMessageComponentModelActionData.ApiUpdateMessageStateActionData -> {
                // Title, description and message id pass through as received, nulls included.
                UpdateMessageStateActionData(actionData.title, actionData.description, actionData.messageId)
            }
            is ApiMessageComponentModelActionData.ApiApplyServiceActionData -> {
                // All seven fields are copied without defaults, so any missing value stays null if
                // the domain type allows it.
                ApplyServiceActionData(
                    actionData.advertId,
                    actionData.advertStorage,
                    actionData.categoryId,
                    actionData.advertGeoId,
                    actionData.service,
                    actionData.messageId,
                    actionData.servicePrice
                )
            }
            is ApiMessageComponentModelActionData.ApiChangeAdvertStorageActionData -> {
                // Same direct copy as the service action: storage names, advert details, region
                // and region list keep whatever the API sent.
                ChangeAdvertStorageActionData(
                    actionData.advertId,
                    actionData.currentStorage,
                    actionData.destinationStorage,
                    actionData.advertTitle,
                    actionData.advertPrice,
                    actionData.advertImage,
                    actionData.advertGeoId,
                    actionData.messageId,
                    actionData.categoryId,
                    actionData.region,
                    actionData.regionList
                )
            }
            is ApiMessageComponentModelActionData.ApiProlongSearchSubscriptionActionData -> {
                // A missing search id becomes 0 rather than dropping the action.
                FavoriteSearchSubscriptionProlongActionData(actionData.searchId ?: 0)
            }
            is ApiMessageComponentModelActionData.ApiFavoriteSearchAdvertsActionData -> {
                // Each level of the nested query may be absent: a missing query gives empty
                // category ids, an empty region string and an empty region list. A missing bucket
                // id gives "" and a missing search id gives 0.
                FavoriteSearchAdvertsActionData(
                    FavoriteSearchQueryData(
                        actionData.query?.catIds ?: listOf(),
                        FavoriteSearchQueryInternalData(
                            actionData.query?.query?.region ?: "",
                            actionData.query?.query?.regionList ?: listOf()
                        )
                    ),
                    actionData.bucketId ?: "",
                    actionData.searchId ?: 0
                )
            }
            is ApiMessageComponentModelActionData.ApiFavoriteSearchesNavigationData -> {
                // This action carries no payload, so the same domain value is returned every time.
                FavoriteSearchesNavigationData
            }
            is ApiMessageComponentModelActionData.ApiOpenDeeplinkActionData ->
                OpenDeeplinkActionData(actionData.url.orEmpty())
            is ApiMessageComponentModelActionData.ApiOpenSystemMapActionData ->
                actionData.geo?.let {
                    // Only reached when geo is present. A null geo makes the whole branch null, so
                    // the component gets no action even though its subtype matched.
                    OpenSystemMapActionData(
                        mapGeoActionData(it)
                    )
                }
            is ApiMessageComponentModelActionData.ApiCustomRequestActionData ->
                CustomRequestActionData(actionData.url.orEmpty(), actionData.parameters)
            is ApiMessageComponentModelActionData.ApiShowWebViewDialogActionData ->
                ShowWebViewActionData(actionData.url.orEmpty())
            is ApiMessageComponentModelActionData.ApiShowReviewActionData ->
                ShowReviewActionData(
                    actionData.markId ?: 0,
                    actionData.modelId ?: 0,
                    actionData.reviewId.orEmpty(),
                    actionData.urlPath.orEmpty(),
                    actionData.urlSource.orEmpty()
                )
            is ApiMessageComponentModelActionData.ApiEditReviewActionData ->
                EditReviewActionData(
                    actionData.markId ?: 0,
                    actionData.modelId ?: 0,
                    actionData.reviewId.orEmpty(),
                    screen = actionData.screen.orEmpty(),
                    urlPath = actionData.urlPath.orEmpty(),
                    urlSource = actionData.urlSource.orEmpty()
                )
            is ApiMessageComponentModelActionData.ApiPostReviewActionData ->
                PostReviewActionData(actionData.markId ?: 0, actionData.modelId ?: 0)
            is ApiMessageComponentModelActionData.ApiFavoriteSearchRecommendationsActionData ->
                FavoriteSearchRecommendationsActionData(actionData.query.orEmpty())
            is ApiMessageComponentModelActionData.ApiProceedAdvertActionData ->
                ProceedAdvertActionData(actionData.advertId ?: 0)
            else -> null
        }

    /**
     * With a null style every part resolves to null, yet a style object is still returned. Color
     * strings are parsed with Color.parseColor, which throws IllegalArgumentException on a string
     * it cannot read, and that exception leaves map. Text size and font size are converted to
     * Float, and background color and opacity are combined in mapBackgroundColor.
     */
    private fun mapMessageComponentDataStyle(style: ApiMessageComponentModelStyle?) = MessageComponentModelStyle(
        mapBackgroundColor(
            style?.background,
            style?.backgroundOpacity
        ),
        style?.textColor?.let { Color.parseColor(it) },
        style?.textSize?.toFloat(),
        style?.textBackground?.let { Color.parseColor(it) },
        style?.valueBackground?.let { Color.parseColor(it) },
        style?.let(::mapTextAlign),
        style?.let(::mapPadding),
        style?.fontSize?.toFloat(),
        style?.borderColor?.let { Color.parseColor(it) },
        style?.disabledTextColor?.let { Color.parseColor(it) },
        style?.disabledBackground?.let { Color.parseColor(it) }
    )

    /**
     * A null option yields text and path null and a style of all nulls, so a null entry in the
     * options list still maps to an element.
     */
    private fun mapMessageComponentDataOption(option: ApiMessageComponentOption?) = MessageComponentOption(
        option?.text,
        option?.path,
        mapMessageComponentDataStyle(option?.style)
    )

    /**
     * Returns null only when both sides are absent. If just one is set, the Padding keeps that
     * side and leaves the other null, so callers must handle a half-filled Padding.
     */
    private fun mapPadding(style: ApiMessageComponentModelStyle): Padding? {
        val paddingTop = style.paddingTop
        val paddingBottom = style.paddingBottom
        return if (paddingTop == null && paddingBottom == null) {
            null
        } else {
            Padding(top = paddingTop?.toInt(), bottom = paddingBottom?.toInt())
        }
    }

    /**
     * Numeric codes map to layout gravity: 0 is START, 1 is CENTER and 2 is END. Any other code,
     * or no code, gives null, so no alignment is set.
     */
    private fun mapTextAlign(style: ApiMessageComponentModelStyle) =
        when (style.textAlign) {
            0 -> Gravity.START
            1 -> Gravity.CENTER
            2 -> Gravity.END
            else -> null
        }

    /**
     * Matching is exact and case-sensitive on the wire string. Several keys map to domain names
     * that differ from the key: "date" becomes Time, "line" becomes Separator, "line_item" becomes
     * Line, "geo" becomes Location and "requestAgent" becomes AgentAdvert. Null or unlisted
     * strings become PrimitiveText.
     */
    private fun mapMessageComponentType(componentType: String?) = when (componentType) {
        "action_button" -> MessageComponentType.ActionButton
        "advert" -> MessageComponentType.Advert
        "advert_image" -> MessageComponentType.AdvertImage
        "audio" -> MessageComponentType.Audio
        "blank_block" -> MessageComponentType.BlankBlock
        "button" -> MessageComponentType.Button
        "date" -> MessageComponentType.Time
        "document" -> MessageComponentType.Document
        "image" -> MessageComponentType.Image
        "info_block" -> MessageComponentType.InfoBlock
        "line" -> MessageComponentType.Separator
        "line_item" -> MessageComponentType.Line
        "geo" -> MessageComponentType.Location
        "messenger_swindler_warning" -> MessageComponentType.SwindlerWarning
        "rate" -> MessageComponentType.Rate
        "rating" -> MessageComponentType.Rating
        "step" -> MessageComponentType.Step
        "text" -> MessageComponentType.Text
        "label_value_text" -> MessageComponentType.LabelValueText
        "title" -> MessageComponentType.Title
        "extend_saved_search_button" -> MessageComponentType.SavedSearchExtendButton
        "toggle_saved_search_button" -> MessageComponentType.SavedSearchToggle
        "transition_saved_search_button" -> MessageComponentType.SavedSearchButton
        "rate_bot_buttons" -> MessageComponentType.RateBotButtons
        "support_bot_button" -> MessageComponentType.SupportBotButton
        "extended_button" -> MessageComponentType.ExtendedButton
        "requestAgent" -> MessageComponentType.AgentAdvert
        "buttons_grid" -> MessageComponentType.ButtonsGrid
        else -> MessageComponentType.PrimitiveText
    }

    /**
     * Only the "click" and "show" entries are read. Other keys are ignored, and a missing key
     * leaves its slot null.
     */
    private fun mapAnalytics(analytics: Map<String, Map<String, Any>>) =
        MessageComponentModelAnalytics(
            analytics["click"],
            analytics["show"]
        )

    /**
     * With no data block, queryId is null and the search query mapper is called with null.
     */
    private fun mapMessageComponentModelData(data: ApiMessageComponentModelData?) =
        MessageComponentModelData(
            data?.queryId,
            searchQueryMapper.map(data?.searchQuery)
        )

    /**
     * Returns null when no background color is given. If an opacity is given, it is turned into a
     * percentage and applied to the color string before parsing. Otherwise the color string is
     * parsed as it is.
     */
    private fun mapBackgroundColor(
        backgroundColor: String?,
        backgroundColorOpacity: Float?
    ): Int? {
        return backgroundColor?.let {
            // Color.parseColor returns a non-null Int, so the fallback after the elvis runs only
            // when opacity is null, not when the transparent parse fails.
            backgroundColorOpacity?.let { opacity ->
                Color.parseColor(backgroundColor.toTransparentColor(getOpacityPercentage(opacity)))
            } ?: Color.parseColor(backgroundColor)
        }
    }

    /**
     * A null badge gives null. Otherwise text and both colors are copied as raw strings, not
     * parsed like style colors.
     */
    private fun mapMessageComponentModelBadge(
        badge: ApiMessageComponentModelBadge?
    ): MessageComponentModelBadge? {
        return badge?.let {
            MessageComponentModelBadge(
                badge.text,
                badge.textColor,
                badge.backgroundColor
            )
        }
    }

    /**
     * Latitude, longitude and zoom are copied unchanged, so the domain geo keeps any nulls from
     * the API.
     */
    private fun mapGeoActionData(apiGeo: ApiGeo) =
        GeoActionData(apiGeo.latitude, apiGeo.longitude, apiGeo.zoom)

    /**
     * A missing icon, or an icon without a url, gives an icon whose url is "".
     */
    private fun mapIcon(
        apiMessageComponentIcon: ApiMessageComponentIcon?
    ) =
        MessageComponentIcon(apiMessageComponentIcon?.url ?: "")

    /**
     * Never returns null. A missing button gives empty text and link, a style of nulls, analytics
     * with null click and show, and an icon with an empty url. Because of this, supportBotButton
     * is always present on the model even when the API omits it.
     */
    private fun mapMessageComponentDataButton(button: ApiMessageComponentButton?): MessageComponentButton =
        MessageComponentButton(
            button?.text ?: "",
            button?.link ?: "",
            mapMessageComponentDataStyle(button?.style),
            mapAnalytics(button?.analytics ?: emptyMap()),
            mapIcon(button?.icon)
        )

    /**
     * Converts a 0..1 opacity fraction to a whole percentage. toInt truncates toward zero, so 0.5
     * gives 50 and 0.333 gives 33.
     */
    private fun getOpacityPercentage(opacity: Float): Int {
        return (opacity * 100).toInt()
    }
}
