/*
 * Starts payment for a paid service from a uri. The uri is looked up in the action data, then the
 * component's target, then the context target. The uri path gives the advert id, storage id and
 * service key, and its query gives price, author and the sales-screen flag. A payment facade from
 * the activity's Koin scope then starts the payment.
 */
package kz.dalbebex.bff.action.payment

import android.net.Uri
import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener
import kz.dalbebex.payment.model.ServiceHelper
import kz.dalbebex.payment.view.PaymentScreenFacade
import org.koin.android.ext.android.getKoinScope

class PaidServiceClickAction : BffAction {

    override fun performWithContext(context: BffActionContext, listener: BffActionListener?): Boolean {
        val uri = context.customData?.get("uri")
            ?: context.componentModel?.target?.customData?.get("uri")
            ?: context.target?.customData?.get("uri")
            ?: return false

        val parsedUri = Uri.parse(uri.toString())

        val path = parsedUri.pathSegments
        // A price that is not a valid integer throws here.
        val price = parsedUri.getQueryParameter(PRICE_KEY)?.toInt()
        val authorName = parsedUri.getQueryParameter(AUTHOR_KEY).orEmpty()

        val isSalesScreen = parsedUri.getQueryParameter(IS_SALES_SCREEN_KEY)?.toBoolean() ?: false

        // Path segments are read by position, so /123/abc/vip gives advert id 123, storage id abc
        // and service key vip. A shorter path or a non-numeric id throws.
        val advertId = path[ADVERT_ID_KEY].toLong()
        val advertStorageId = path[ADVERT_STORAGE_ID_KEY]

        val service = ServiceHelper.getInstance().getService(path[SERVICE_KEY])

        // A price from the query replaces the price on the service object returned by the helper.
        price?.let { service.price = price }

        // Payment starts only when the context has both a component and an activity.
        if (context.component != null) {
            context.uiViewActivity?.apply {
                val paymentScreenFacade = this.getKoinScope().get<PaymentScreenFacade>()

                paymentScreenFacade.startPayment(
                    this,
                    service,
                    advertId,
                    advertStorageId,
                    authorName,
                    isSalesScreen
                )
            }
        }

        // Returns false even after payment is started.
        return false
    }
}

private const val ADVERT_ID_KEY = 0

private const val ADVERT_STORAGE_ID_KEY = 1

private const val AUTHOR_KEY = "author"

private const val IS_SALES_SCREEN_KEY = "is_sales_screen"

private const val PRICE_KEY = "price"

private const val SERVICE_KEY = 2
