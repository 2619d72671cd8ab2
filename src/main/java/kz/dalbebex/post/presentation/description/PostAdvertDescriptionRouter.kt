/*
 * Builds a new description fragment each time a host opens this step.
 */
package kz.dalbebex.post.presentation.description

import androidx.fragment.app.Fragment

class PostAdvertDescriptionRouter {

    fun createFragment(): Fragment = PostAdvertDescriptionFragment()
}
