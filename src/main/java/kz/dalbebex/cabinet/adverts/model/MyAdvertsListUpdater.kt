package kz.dalbebex.cabinet.adverts.model

/**
 * Updates an advert in the list of adverts.
 */
interface MyAdvertsListUpdater {
    /**
     * stateChanged is "nothing", "delete" or another change value.
     */
    fun onUpdate(advertId: Int, status: String, stateChanged: String, showControlButtons: Boolean)
    fun onDelete(advertId: Int, status: String)
    fun startProgress()
    fun endProgress()
}
