package kz.dalbebex.post.presentation.address

/**
 * Bundle key under which SelectCityRouter stores parentId.
 */
const val PARENT_ID_KEY = "parent_id"
const val IS_FROM_ADDRESS_KEY = "is_from_address"
