package kz.albevo.message.conversation.presentation.savedsearch

import androidx.core.os.bundleOf

/**
 * Builds the saved search error dialog with its title and description in the arguments it reads.
 */
class SavedSearchErrorDialogRouter {

    fun newInstance(title: String, description: String): SavedSearchErrorDialogFragment {
        return SavedSearchErrorDialogFragment().apply {
            arguments = bundleOf(TITLE_KEY to title, DESCRIPTION_KEY to description)
        }
    }
}
