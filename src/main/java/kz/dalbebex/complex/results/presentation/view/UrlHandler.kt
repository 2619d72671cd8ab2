/*
 * Forwards each URL string it receives to the fragment's handleUrl.
 */
package kz.dalbebex.complex.results.presentation.view

@Suppress("NewApi")
internal class UrlHandler(
    private val receiver: ComplexListFragment
): (String) -> Unit by receiver::handleUrl
