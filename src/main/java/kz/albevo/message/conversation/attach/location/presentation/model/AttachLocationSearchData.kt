package kz.albevo.message.conversation.attach.location.presentation.model

import kz.albevo.map.domain.model.LocationSearchResult

/**
 *
 * - Модель для описания данных при поиске.
 *
 **/
data class AttachLocationSearchData(
    val name: String,
    val isSearchIconVisible: Boolean,
    val address: String,
    val locationSearchResult: LocationSearchResult?
)
