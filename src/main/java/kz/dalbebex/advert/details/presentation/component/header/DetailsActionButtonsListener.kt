package kz.dalbebex.advert.details.presentation.component.header

/**
 * Callbacks for the action buttons of the details toolbar: favourite, share, note, delete, the
 * extra items menu and a tap on the title, besides the back button.
 */
interface DetailsActionButtonsListener : DetailsBackButtonListener {
    fun onFavoriteClicked()

    fun onShareClicked()

    fun onDeleteClicked()

    fun onExtraItemsClicked()

    fun onMakeNoteFromToolbarClicked()

    fun onTitleContainerClicked()
}
