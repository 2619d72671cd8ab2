package kz.albevo.message.conversation.attach.location.presentation.view.adapter

import kz.albevo.message.conversation.attach.location.presentation.model.AttachLocationSearchData

/**
 * Implemented by the controller, which receives every row tap.
 */
interface AttachLocationAdapterListener {

    /**
     * Обрабатывает нажатие на элемент.
     *
     * @param item - нажатый элемент
     */
    fun onAdapterItemClick(item: AttachLocationSearchData)
}
