package kz.albevo.message.conversation.attach.location.presentation.model

/**
 * Default for Shown so the search form opens with no text.
 */
private const val EMPTY_STRING = ""

/**
 *
 * - Этапы поиска.
 *
 **/
internal sealed class AttachLocationSearchState {

    /**
     *
     * - Этап при котором форма поиска показана.
     *
     **/
    data class Shown(
        val searchText: String = EMPTY_STRING
    ) : AttachLocationSearchState()

    /**
     *
     * - Этап при котором форма поиска скрыта.
     *
     **/
    data class Hidden(
        val addressData: AddressData? = null
    ) : AttachLocationSearchState()

    /**
     *
     * - Этап при котором нажали на форму поиска.
     *
     **/
    data class Clicked(
        val searchText: String
    ) : AttachLocationSearchState()
}
