/*
 * Runs the details use case for the model's advert, sending a null source as empty.
 */
package kz.dalbebex.advert.details.presentation

internal class LoadDetailsTask(
    private val model: AdvertDetailsViewModel
) {
    suspend fun run() {
        model.getAdvertDetailsUseCase.execute(
            model.advertId,
            model.source ?: "",
            model
        )
    }
}
