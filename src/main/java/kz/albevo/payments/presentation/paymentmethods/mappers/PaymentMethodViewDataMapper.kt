/*
 * Converts a domain PaymentMethod into PaymentMethodViewData for display. It copies the fields
 * across and adds three layout choices: icon size, item height and icon drawable. map is the entry
 * point. It converts nested data first through mapData, whose methods list is passed back through
 * map, so a tree of sub-methods is converted to any depth. The method name picks the icon, except
 * that card type decides the cloud-payments icon and the constructor's packageName decides the
 * balance icon. Size, height and icon are returned as Android resource ids, not pixel values.
 */
package kz.albevo.payments.presentation.paymentmethods.mappers

import androidx.annotation.DimenRes
import kz.albevo.payments.R
import kz.albevo.payments.domain.paymentmethods.models.PaymentMethod
import kz.albevo.payments.presentation.paymentmethods.models.PAYMENT_METHOD_ACTIV
import kz.albevo.payments.presentation.paymentmethods.models.PAYMENT_METHOD_BALANCE
import kz.albevo.payments.presentation.paymentmethods.models.PAYMENT_METHOD_BEELINE
import kz.albevo.payments.presentation.paymentmethods.models.PAYMENT_METHOD_BEELINE_CARD
import kz.albevo.payments.presentation.paymentmethods.models.PAYMENT_METHOD_CARD
import kz.albevo.payments.presentation.paymentmethods.models.PAYMENT_METHOD_CLOUD_PAYMENTS
import kz.albevo.payments.presentation.paymentmethods.models.PAYMENT_METHOD_IBANK
import kz.albevo.payments.presentation.paymentmethods.models.PAYMENT_METHOD_IN_APP
import kz.albevo.payments.presentation.paymentmethods.models.PAYMENT_METHOD_KASPIBANK
import kz.albevo.payments.presentation.paymentmethods.models.PAYMENT_METHOD_OFFICES
import kz.albevo.payments.presentation.paymentmethods.models.PAYMENT_METHOD_QIWI_WALLET
import kz.albevo.payments.presentation.paymentmethods.models.PAYMENT_METHOD_TERMINAL
import kz.albevo.payments.presentation.paymentmethods.models.PaymentMethodViewData

/**
 * Zero is returned where a dimension resource id is expected. Since 0 is never a valid Android
 * resource id, it can be told apart from every real height, and code reading itemHeight must not
 * resolve it as a dimension.
 */
@DimenRes
const val NO_ITEM_HEIGHT = 0

/**
 * Compared exactly against cardType, so a differently cased value such as "VISA" does not match
 * and gets the combined card icon.
 */
private const val CARD_TYPE_VISA = "visa"

private const val CARD_TYPE_MASTER_CARD = "mastercard"

/**
 * When packageName is left null, the balance method always gets the generic balance icon.
 */
class PaymentMethodViewDataMapper(
    private val packageName: String? = null
) {
    /**
     * isAdditionalMethod is read once and drives both icon size and item height, so an additional
     * method is small in both, except for the ussd beeline case.
     */
    fun map(value: PaymentMethod): PaymentMethodViewData {
        val isAdditionalMethod = value.isAdditionalMethod
        // Data is mapped before the result is built because getIconRes reads the mapped cardType.
        // A null data stays null here, which sends cloud-payments to the combined card icon.
        val data = value.data?.mapData()

        return PaymentMethodViewData(
            type = value.type,
            name = value.name,
            label = value.label,
            tag = value.tag,
            data = data,
            isDisabled = value.isDisabled,
            info = value.info,
            price = value.price,
            iconSize = getIconSize(isAdditionalMethod),
            itemHeight = getItemHeight(isAdditionalMethod, value.type, value.name),
            iconRes = getIconRes(value.name, data),
            isAdditionalMethod = isAdditionalMethod
        )
    }

    /**
     * A null methods list stays null rather than becoming empty. Each nested method goes through
     * map and gets its own size, height and icon.
     */
    private fun PaymentMethod.Data.mapData(): PaymentMethodViewData.Data =
        PaymentMethodViewData.Data(
            cardType = this.cardType,
            amount = this.amount,
            action = this.action,
            googleSku = this.googleSku,
            paymentUrl = this.paymentUrl,
            formUrl = this.formUrl,
            directUrl = this.directUrl,
            successUrl = this.successUrl,
            errorUrl = this.errorUrl,
            number = this.number,
            label = this.label,
            url = this.url,
            methods = this.methods?.map { it.mapPaymentMethod() },
            productId = this.productId
        )

    private fun PaymentMethod.mapPaymentMethod(): PaymentMethodViewData = map(this)

    private fun getIconSize(isAdditionalMethod: Boolean): Int {
        return if (isAdditionalMethod) {
            R.dimen.payment_method_item_small_icon_size
        } else {
            R.dimen.payment_method_item_big_icon_size
        }
    }

    private fun getItemHeight(isAdditionalMethod: Boolean, paymentMethodType: String?, paymentMethodName: String?): Int {
        return when {
            // This case is checked before isAdditionalMethod, so a ussd beeline item gets
            // NO_ITEM_HEIGHT even when it is additional. A beeline item of any other type falls
            // through to the size rules.
            paymentMethodType == "ussd" && paymentMethodName == PAYMENT_METHOD_BEELINE -> NO_ITEM_HEIGHT
            isAdditionalMethod -> R.dimen.payment_method_item_height_small
            else -> R.dimen.payment_method_item_height_big
        }
    }

    /**
     * Names are matched exactly. Any unlisted name, and a null name, returns null, so an item may
     * have no icon. Only cloud-payments and balance depend on anything besides the name.
     */
    private fun getIconRes(paymentMethodName: String?, paymentMethodData: PaymentMethodViewData.Data?): Int? {
        return when (paymentMethodName) {
            PAYMENT_METHOD_BEELINE -> R.drawable.ic_beeline_payment_method
            PAYMENT_METHOD_BEELINE_CARD -> R.drawable.ic_beeline_card_payment_method
            PAYMENT_METHOD_QIWI_WALLET -> R.drawable.ic_qiwi_payment_method
            "huawei-in-app" -> R.drawable.ic_huawei_payment_method
            PAYMENT_METHOD_ACTIV -> R.drawable.ic_activ_payment_method
            PAYMENT_METHOD_KASPIBANK -> R.drawable.ic_kaspi_payment_method
            PAYMENT_METHOD_TERMINAL -> R.drawable.ic_terminal_payment_method
            PAYMENT_METHOD_CARD -> R.drawable.ic_visa_master_card_payment_method
            PAYMENT_METHOD_BALANCE -> getBalanceMethodIcon()
            PAYMENT_METHOD_IBANK -> R.drawable.ic_web_transfer
            // Both the in-app name and the literal "in-app-methods" share the Google Play icon.
            // The "additional-methods" entry below takes its drawable from the shared design
            // module's resources.
            PAYMENT_METHOD_IN_APP, "in-app-methods" -> R.drawable.ic_google_play_payment_method
            // For example, cloud-payments with cardType "mastercard" gets the MasterCard icon,
            // while null data or cardType "amex" gets the combined Visa/MasterCard icon, the same
            // one card uses.
            PAYMENT_METHOD_CLOUD_PAYMENTS -> getCloudPaymentIcon(paymentMethodData)
            "additional-methods" -> kz.albevo.kolesadesign.R.drawable.ic_menu_meatballs
            PAYMENT_METHOD_OFFICES -> R.drawable.ic_geo
            else -> null
        }
    }

    private fun getCloudPaymentIcon(paymentMethodData: PaymentMethodViewData.Data?): Int {
        val iconRes = when (paymentMethodData?.cardType) {
            CARD_TYPE_VISA -> R.drawable.ic_visa_payment_method
            CARD_TYPE_MASTER_CARD -> R.drawable.ic_master_card_payment_method
            else -> R.drawable.ic_visa_master_card_payment_method
        }

        return iconRes
    }

    private fun getBalanceMethodIcon(): Int {
        // The app package name must match exactly. Any other value, including null, gives the
        // generic balance icon.
        val iconRes = when (packageName) {
            "kz.torvilio" -> R.drawable.ic_balance_torvilio
            "kz.dalbebex" -> R.drawable.ic_balance_dalbebex
            "kz.market" -> R.drawable.ic_balance_market
            else -> R.drawable.ic_balance_payment_method
        }

        return iconRes
    }
}
