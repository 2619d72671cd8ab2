package kz.dalbebex.post.presentation.photo

import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import kz.dalbebex.R
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.presentation.PostAdvertScreen
import org.koin.android.ext.android.inject

/**
 * Tag for the photo flow fragment in the fragment manager.
 */
const val PHOTO_FLOW_FRAGMENT_TAG = "photo_flow_fragment"

/**
 * Hosts the photo step of the posting flow. It starts on the photo editor when the draft already
 * holds photos, and on the "no photo" screen otherwise; those two screens swap each other inside
 * [R.id.fragment_post_advert_photo_flow_container].
 */
class PostAdvertPhotoFlowFragment : Fragment(R.layout.fragment_post_advert_photo_flow), PostAdvertScreen {

    private val localAdvertRepository: LocalAdvertRepository by inject()
    private val postAdvertNoPhotoRouter: PostAdvertNoPhotoRouter by inject()
    private val postAdvertEditPhotoRouter: PostAdvertEditPhotoRouter by inject()

    override val screenName: String = "photos"

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // After recreation the child fragment manager restores the screen that was shown.
        if (savedInstanceState != null) return

        // Without photos passed in, the photo editor reads the draft's saved photos itself.
        val hasSavedPhotos = !localAdvertRepository.getString(PHOTOS_KEY).isNullOrBlank()
        val childFragment = if (hasSavedPhotos) {
            postAdvertEditPhotoRouter.createFragment()
        } else {
            postAdvertNoPhotoRouter.createFragment()
        }
        childFragmentManager.beginTransaction()
            .replace(R.id.fragment_post_advert_photo_flow_container, childFragment)
            .commit()
    }
}
