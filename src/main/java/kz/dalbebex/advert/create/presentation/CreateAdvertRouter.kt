/*
 * Builds the entry points into advert creation: an activity intent, deep-link screen data, or a
 * fragment with arguments. The intent's target activity is chosen from the category and the edited
 * advert id. Intent extras and fragment arguments use the same key names, and the fragment also
 * receives the is_dalbebex_agents flag.
 */
package kz.dalbebex.advert.create.presentation

import android.content.Context
import android.content.Intent
import android.os.Bundle
import kz.albevo.deeplink.model.ScreenData
import kz.albevo.deeplink.model.ScreenType
import kz.albevo.fetcher.Fetcher
import kz.dalbebex.advert.create.presentation.views.CreateAdvertActivity
import kz.dalbebex.advert.create.presentation.views.CreateAdvertFragment
import kz.dalbebex.post.domain.model.PostAdvertOrigin
import kz.dalbebex.post.presentation.PostAdvertActivity

class CreateAdvertRouter(val fetcher: Fetcher) {

    @JvmOverloads
    fun createIntent(
        context: Context,
        categoryId: Int? = null,
        editAdvertStorageId: String? = null,
        editAdvertId: String? = null,
        source: String? = null,
        origin: PostAdvertOrigin? = null
    ): Intent {
        return Intent().apply {
            // Example: category 57 with no advert id resolves to PostAdvertActivity, while the
            // same category with an advert id resolves to CreateAdvertActivity.
            setClass(context, getActivity(categoryId, editAdvertId))
            putExtra("category_id", categoryId)
            putExtra("storage_id", editAdvertStorageId)
            putExtra("advert_id", editAdvertId)
            putExtra("source", source)
            putExtra("post_advert_origin", origin)
        }
    }

    /**
     * The screen data targets an activity under the name new_advert and passes the source as its
     * only parameter.
     */
    fun createScreenData(source: String): ScreenData {
        return ScreenData(
            ScreenType.Activity(),
            "new_advert",
            mapOf("source" to source),
        )
    }

    /**
     * Unlike createIntent, the category id is required here. Only the ids and source may be null.
     */
    fun createFragment(
        categoryId: Int,
        editAdvertStorageId: String?,
        editAdvertId: String?,
        source: String?,
        isDalbebexAgents: Boolean
    ): CreateAdvertFragment {
        return CreateAdvertFragment().apply {
            arguments = Bundle().apply {
                putInt("category_id", categoryId)
                putString("storage_id", editAdvertStorageId)
                putString("advert_id", editAdvertId)
                putString("source", source)
                putBoolean("is_dalbebex_agents", isDalbebexAgents)
            }
        }
    }

    private fun getActivity(categoryId: Int?, editAdvertId: String?): Class<*> {
        return when {
            // A null category id is never in the list, so it always leads to CreateAdvertActivity.
            // Any edit also leads to CreateAdvertActivity.
            isNewPost(categoryId, editAdvertId) ->
                PostAdvertActivity::class.java

            else ->
                CreateAdvertActivity::class.java
        }
    }

    // New adverts in these categories go through the new posting screen
    private fun isNewPost(categoryId: Int?, editAdvertId: String?): Boolean =
        editAdvertId == null && categoryId in listOf(1, 2, 57, 58, 59, 60, 15, 16, 61)
}
