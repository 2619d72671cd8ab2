/*
 * A controller whose every list, search, paging and navigation callback accepts its input and
 * returns Unit without side effects, so it can stand wherever the contract's controller is
 * required.
 */
package kz.albevo.message.conversation.attach.advert.presentation.viewmodel

import kz.albevo.message.conversation.attach.advert.presentation.model.OwnAdvertViewData

class EmptyOwnAdvertListController : OwnAdvertListContract.OwnAdvertListController {

    override fun onStart() = Unit

    override fun onBackPressed() = Unit

    override fun onOwnAdvertClick(item: OwnAdvertViewData) = Unit

    override fun onEmptyButtonClick() = Unit

    override fun onOpenSearchClick() = Unit

    override fun onSearchTextChange(text: String) = Unit

    override fun onSearchCancelClick() = Unit

    override fun onSearchClearClick() = Unit

    override fun onLoadNext() = Unit

    override fun onListRefresh() = Unit
}
