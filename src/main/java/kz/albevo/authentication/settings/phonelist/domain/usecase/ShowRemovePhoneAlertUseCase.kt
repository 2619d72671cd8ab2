/*
 * Decides which removal alert to show by comparing the tapped phone with the current user's
 * showAlertFor value. A blank value or a mismatch gives the regular alert with the formatted
 * number, and a match gives the "last one" alert.
 */
package kz.albevo.authentication.settings.phonelist.domain.usecase

import kotlinx.coroutines.runBlocking

import kz.albevo.authentication.domain.UserRepository

private const val EMPTY_STRING = ""

private const val SPACE_CHAR = " "

private const val REPLACE_SPACE_CHAR = ""

internal class ShowRemovePhoneAlertUseCase(
    private val userRepository: UserRepository,
) {

    fun execute(
        phoneNumber: String,
        formattedPhoneNumber: String,
        presenter: ShowRemovePhoneAlertPresenter,
    ) {
        // runBlocking blocks the calling thread until the suspending user lookup returns. A null
        // user or a null showAlertFor becomes "".
        val showAlertForLastOne = runBlocking {
            userRepository.getCurrentUser(true)
                ?.showAlertFor
                .orEmpty()
        }

        // The raw phoneNumber is compared, while formattedPhoneNumber is used only for display.
        if (showAlertForLastOne.isBlank() || !isPhonesAreEqual(phoneNumber, showAlertForLastOne)) {
            presenter.onShowRemovePhoneAlert(formattedPhoneNumber)
        } else {
            presenter.onShowRemovePhoneAlertForLastOne()
        }
    }

    /**
     * Compares after removing every space and ignoring case, so "12 34" equals "1234".
     */
    private fun isPhonesAreEqual(firstPhone: String, secondPhone: String): Boolean {
        return firstPhone.replace(SPACE_CHAR, REPLACE_SPACE_CHAR)
            .equals(secondPhone.replace(SPACE_CHAR, REPLACE_SPACE_CHAR), ignoreCase = true)
    }
}
