/*
 * Lets a posting step act once the host reports that it is showing.
 */
package kz.dalbebex.post.presentation

interface PostAdvertScreenOpenedListener {
    fun onScreenOpened()
}
