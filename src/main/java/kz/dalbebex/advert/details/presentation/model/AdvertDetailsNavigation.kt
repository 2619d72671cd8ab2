/*
 * Defines, as one sealed hierarchy, the navigation and dialog requests the advert details
 * presentation layer can express, from closing the screen to opening galleries, payments, claims
 * and conversations. Variants without parameters are singleton objects, and the rest are data
 * classes holding only the values their destination takes, such as ids, URLs, phone numbers or
 * prepared view data. Because the base class is sealed, a `when` expression over it must cover
 * each variant, so a new variant needs a branch wherever such a match exists.
 */
package kz.dalbebex.advert.details.presentation.model

import android.net.Uri
import kz.albevo.kolesadesign.dialog.bottom_sheet.vertical_buttons_dialog.model.ButtonData
import kz.albevo.message.conversation.domain.model.ConversationAdvertData
import kz.albevo.message.conversation.domain.model.MessageSource
import kz.albevo.notes.bottom_sheet.presentation.model.AdvertNoteData
import kz.albevo.phone_confirmation.presentation.model.PhoneConfirmationType
import kz.dalbebex.advert.map.presentation.AdvertMapData
import kz.dalbebex.advert.services.webview.presentation.model.AdvertServicesViewData
import kz.dalbebex.archivereason.domain.model.ArchiveReasonsCommon
import kz.dalbebex.claims.data.model.ClaimAnalyticsData
import kz.dalbebex.claims.domain.ClaimReason
import kz.dalbebex.objects.Advert
import kz.dalbebex.ordercall.presentation.OrderCallComplexViewData
import kz.dalbebex.payment.view.PaymentData

sealed class AdvertDetailsNavigation {

    /**
     * Singleton with no payload, so every use of it is the same instance and equality is by
     * identity.
     */
    object CloseScreen : AdvertDetailsNavigation()

    data class Gid(val url: String) : AdvertDetailsNavigation()

    data class Share(val url: String) : AdvertDetailsNavigation()

    data class Map(val advertMapData: AdvertMapData) : AdvertDetailsNavigation()

    data class Call(val phone: String) : AdvertDetailsNavigation()

    /**
     * Carries a vertical coordinate as a Float rather than an item index.
     */
    data class ScrollYTo(val yPosition: Float) : AdvertDetailsNavigation()

    object OpenCareServiceConversation : AdvertDetailsNavigation()

    object AuthorizationBeforeConversation : AdvertDetailsNavigation()

    data class OpenInBrowser(
        val title: String,
        val url: String,
    ) : AdvertDetailsNavigation()

    data class Conversation(
        val conversationData: ConversationAdvertData,
        val messageSource: MessageSource,
        val advertSource: String?,
    ) : AdvertDetailsNavigation()

    data class Claim(
        val advertId: String,
        val claimAnalyticsData: ClaimAnalyticsData,
    ) : AdvertDetailsNavigation()

    /**
     * customDialogTitle defaults to null, so callers may pass only the confirmation type.
     */
    data class PhoneConfirmationDialog(
        val phoneConfirmationType: PhoneConfirmationType,
        val customDialogTitle: String? = null,
    ) : AdvertDetailsNavigation()

    /**
     * Of the image fields only advertImagePlaceholderResId is non-null, so a resource id must be
     * supplied even when advertImageUri is null; title and address may also be absent.
     */
    data class AfterCallDialog(
        val advertId: String,
        val advertImageUri: String?,
        val advertImagePlaceholderResId: Int,
        val advertTitle: String?,
        val advertAddress: String?,
        val claimAnalyticsData: ClaimAnalyticsData,
    ) : AdvertDetailsNavigation()

    data class OpenArchiveReasonsDialog(
        val advertId: String,
        val archiveReasonsCommon: ArchiveReasonsCommon,
    ) : AdvertDetailsNavigation()

    data class NotOwnerClaim(
        val notOwnerClaimReason: ClaimReason,
    ) : AdvertDetailsNavigation()

    /**
     * The message arrives as a ready String, whereas the positive button label is an Int resource
     * id.
     */
    data class OpenDeleteConfirmationDialog(
        val message: String,
        val positiveTextResId: Int,
    ) : AdvertDetailsNavigation()

    data class MakeNote(
        val noteData: AdvertNoteData,
    ) : AdvertDetailsNavigation()

    /**
     * Unlike Call, which holds a single phone, this carries a list, and the type allows it to be
     * empty.
     */
    data class FraudBottomSheet(
        val phones: List<String>,
    ) : AdvertDetailsNavigation()

    data class OpenDeeplink(val uri: Uri) : AdvertDetailsNavigation()

    data class ComplexDetails(val complexUrl: String) : AdvertDetailsNavigation()

    data class OrderCallDialog(
        val orderCallComplexViewData: OrderCallComplexViewData,
    ) : AdvertDetailsNavigation()

    data class VerticalBottomDialog(
        val title: String,
        val buttonDataList: List<ButtonData>,
    ) : AdvertDetailsNavigation()

    data class RelatedAdvert(
        val advertId: String,
    ) : AdvertDetailsNavigation()

    data class SalesScreen(
        val advertId: String,
        val serviceName: String,
        val status: String,
    ) : AdvertDetailsNavigation()

    data class SalesWebScreen(
        val advertServiceData: AdvertServicesViewData,
    ) : AdvertDetailsNavigation()

    /**
     * Unlike ScrollYTo, it carries no coordinate, so the target position is not part of the
     * request.
     */
    object ScrollToPaymentServices : AdvertDetailsNavigation()

    data class PaymentMethods(val paymentData: PaymentData) : AdvertDetailsNavigation()

    /**
     * Nothing here checks imagePosition against the size of imageUrls or guards against an empty
     * list, so any bound must be kept by the code that builds this variant.
     */
    data class PhotoGallery(
        val imagePosition: Int,
        val imageUrls: List<String>,
        val advert: Advert,
    ) : AdvertDetailsNavigation()

    object RentContractDialog : AdvertDetailsNavigation()
}
