/*
 * Gives a posting step a name used for reporting.
 */
package kz.dalbebex.post.presentation

interface PostAdvertScreen {
    val screenName: String
}
