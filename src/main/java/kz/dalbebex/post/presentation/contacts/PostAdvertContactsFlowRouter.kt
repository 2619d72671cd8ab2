/*
 * Builds the contacts flow fragment and packs the optional photo list into its arguments under the
 * PHOTOS key. Null is stored when no photos are given.
 */
package kz.dalbebex.post.presentation.contacts

import androidx.core.os.bundleOf

import kz.dalbebex.advert.create.presentation.steps.photo.Photo

class PostAdvertContactsFlowRouter {
    fun createFragment(photos: ArrayList<Photo>? = null): PostAdvertContactsFlowFragment {
        val fragment = PostAdvertContactsFlowFragment()
        fragment.arguments = bundleOf(PHOTOS to photos)
        return fragment
    }
}
