/*
 * Validates a phone number from an order-call form, saves a bid through OrderCallRepository and
 * reports the outcome to the given OrderCallPresenter. Spaces are stripped first, a
 * three-character result counts as empty, and otherwise LoginValidator must accept the number
 * before the repository is called. Each invocation calls exactly one presenter method.
 */
package kz.dalbebex.advert.detail.domain.usecases

import kz.albevo.authentication.validator.LoginValidator
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.dalbebex.R
import kz.dalbebex.ordercall.domain.OrderCallPresenter
import kz.dalbebex.ordercall.domain.OrderCallRepository

private const val SPACE = " "

private const val NO_SPACE = ""

private const val DEFAULT_PHONE_PREFIX_LENGTH = 3

private const val DEFAULT_IS_LAYOUT_VALUE = "1"

internal class DefaultSaveBidUseCase(
    private val orderCallRepository: OrderCallRepository,
    private val phoneValidator: LoginValidator,
    private val resourceManager: ResourceManager
) : SaveBidUseCase {

    override fun onSaveBidClicked(
        userId: String,
        complexId: String,
        phone: String,
        eventScreen: String?,
        isLayout: String?,
        orderCallPresenter: OrderCallPresenter,
        isFree: Boolean
    ) {
        // Removes only plain spaces, so "+7 701 123" becomes "+7701123" and later checks see no
        // spaces.
        val phoneReplacedSpaces = phone.replace(SPACE, NO_SPACE)
        // Only the country prefix was entered
        val phoneEmpty = phoneReplacedSpaces.length == DEFAULT_PHONE_PREFIX_LENGTH
        // Only a length of exactly 3 counts as empty, so a shorter string such as "" goes on to
        // the validator instead.
        if (phoneEmpty) {
            orderCallPresenter.onValidationFailed(resourceManager.getString(R.string.phone_number_empty_error))
        } else {
            val isPhoneNumberCompleted = phoneValidator.isPhoneNumber(phoneReplacedSpaces)
            if (!isPhoneNumberCompleted) {
                orderCallPresenter.onValidationFailed(resourceManager.getString(R.string.new_buildings_order_call_dialog_phone_number_wrong_format))
            } else {
                val saveBidResponse =
                    orderCallRepository.saveBid(userId, phoneReplacedSpaces, isLayout ?: DEFAULT_IS_LAYOUT_VALUE)
                if (saveBidResponse.isSuccess()) {
                    orderCallPresenter.onBidSaved(complexId, eventScreen, isFree)
                } else {
                    // Relies on a failed response carrying a non-null exception; a null one throws
                    // here instead of reaching the presenter.
                    orderCallPresenter.onBidNotSaved(saveBidResponse.exception!!)
                }
            }
        }
    }
}
