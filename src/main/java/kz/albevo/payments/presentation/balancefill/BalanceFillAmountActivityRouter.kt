package kz.albevo.payments.presentation.balancefill

import android.content.Context
import android.content.Intent

const val ADVERT_ID_KEY: String = "advert_id"
const val AUTH_SOURCE_KEY = "auth_source"
/**
 * Negative value marks that no advert was passed, so there is no advert status to check after
 * payment.
 */
const val DEFAULT_ADVERT_ID = -1L

internal class BalanceFillAmountActivityRouter {

    /**
     * Создание [Intent] для входа в [BalanceFillAmountActivity].
     *
     * @param context   - контекст
     * @param advertId  - идентификатор объявления для проверки его статуса после оплаты
     * @return [Intent] для входа в [BalanceFillAmountActivity]
     */
    @JvmOverloads
    fun createIntent(context: Context, advertId: Long = DEFAULT_ADVERT_ID): Intent =
        Intent(context, BalanceFillAmountActivity::class.java).putExtra(ADVERT_ID_KEY, advertId)
}
