package kz.albevo.payments.domain.repositories

import kz.albevo.payments.domain.errors.ResponseException
import kz.albevo.payments.domain.inapp.models.InAppOrder
import kz.albevo.payments.domain.inapp.models.InAppProduct
import kz.albevo.payments.domain.inapp.models.InAppPurchase
import kz.albevo.sdk.util.model.Response

interface InAppPurchaseRepository {
    /**
     * Create purchase order
     * @param inAppProduct Product to be bought
     * @param userId Id of the buying user
     * @return Result containing filled order or error
     */
    fun payCreate(
        inAppProduct: InAppProduct,
        userId: String
    ): Response<InAppOrder?, ResponseException>

    /**
     * Process purchase order
     * @param inAppOrder Order to be processed
     * @param purchase Purchase data
     * @return Result of order processing or error
     */
    fun payProcess(
        inAppOrder: InAppOrder,
        purchase: InAppPurchase,
        paymentUrl: String? = null,
        userId: Long
    ): Response<Boolean, ResponseException>

    /**
     * Restore last order from saved data
     * @return Last saved [InAppOrder] or null if order not found
     */
    fun restoreOrder(): InAppOrder?

    /**
     * Save order
     * @param inAppOrder Order to be saved
     */
    fun saveOrder(inAppOrder: InAppOrder?)

    /**
     * Clear saved order data
     */
    fun clearOrder()
}
