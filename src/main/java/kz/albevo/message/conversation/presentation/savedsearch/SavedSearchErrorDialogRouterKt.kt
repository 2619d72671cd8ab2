/*
 * Defines the fragment tag and the bundle keys from which the error dialog reads its title and
 * description.
 */
@file:JvmName("SavedSearchErrorDialogRouterKt")

package kz.albevo.message.conversation.presentation.savedsearch

const val SAVED_SEARCH_ERROR_FRAGMENT_TAG = "saved_search_error_fragment_tag"

const val TITLE_KEY = "title"

const val DESCRIPTION_KEY = "description"
