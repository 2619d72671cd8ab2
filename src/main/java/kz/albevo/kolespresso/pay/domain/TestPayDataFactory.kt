/*
 * Links a payment card to a user by sending the card and account details as a multipart form
 * through the repository. The caller's thread waits until the suspending repository call finishes,
 * because the call runs inside runBlocking. The function returns the response's body, which is
 * null when the response has none.
 */
package kz.albevo.kolespresso.pay.domain

import kotlinx.coroutines.runBlocking
import kz.albevo.kolespresso.data.CardData
import kz.albevo.kolespresso.pay.data.TestDataPayRepository
import kz.albevo.kolespresso.pay.dataModels.LinkCardResponseModel
import okhttp3.MultipartBody

/**
 * Fixed value of the "service" field; callers cannot change it.
 */
private const val FILL_SERVICE = "fill"
private const val REMEMBER_CARD = "on"

class TestPayDataFactory(private val testDataPayRepository: TestDataPayRepository) {

    /**
     * amount and rememberCard are sent as given, and identifiers as its decimal text, so 42L
     * becomes "42".
     */
    fun linkCardToUser(
        token: String,
        amount: String = "10",
        identifiers: Long,
        rememberCard: String = REMEMBER_CARD,
        cardData: CardData,

    ): LinkCardResponseModel? = runBlocking {
        // FORM makes the body multipart/form-data, with parts in the order they are added.
        val multipartBodyBuilder = MultipartBody.Builder().setType(MultipartBody.FORM)
            .apply {
                addFormDataPart(
                    "token",
                    token
                )

                addFormDataPart(
                    "amount",
                    amount
                )

                addFormDataPart(
                    "service",
                    FILL_SERVICE
                )

                addFormDataPart(
                    "identifiers",
                    identifiers.toString()
                )

                addFormDataPart(
                    "rememberCard",
                    rememberCard
                )

                addFormDataPart(
                    "cardNumber",
                    cardData.cardNumber
                )

                addFormDataPart(
                    "expDateMonth",
                    cardData.expDateMonth
                )

                addFormDataPart(
                    "expDateYear",
                    cardData.expDateYear
                )

                addFormDataPart(
                    "cvv",
                    cardData.cardCvv
                )
            }

        // return@runBlocking hands the repository's response out of the coroutine block, and
        // body() is then read from it outside the block.
        return@runBlocking testDataPayRepository.linkCardToUser(multipartBodyBuilder.build())
    }.body()
}
