/*
 * Creates a new photo flow fragment that hosts the photo step.
 */
package kz.dalbebex.post.presentation.photo

import androidx.fragment.app.Fragment

class PostAdvertPhotoFlowRouter {

    fun createFragment(): Fragment {

        return PostAdvertPhotoFlowFragment()

    }
}
