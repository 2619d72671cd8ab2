/*
 * Callbacks from own-advert list items: one when an empty item is bound, one when an advert is
 * clicked.
 */
package kz.albevo.message.conversation.attach.advert.presentation.view.adapter

import kz.albevo.message.conversation.attach.advert.presentation.model.OwnAdvertViewData

interface OwnAdvertListAdapterListener {
    fun onBindEmptyItem()
    fun onOwnAdvertClick(item: OwnAdvertViewData)
}
