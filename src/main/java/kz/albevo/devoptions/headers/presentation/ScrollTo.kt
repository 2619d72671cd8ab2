/*
 * Navigation command asking the view to scroll to a list position.
 */
package kz.albevo.devoptions.headers.presentation

class ScrollTo(val position: Int) : HeadersNavigation()
