/*
 * A home-flow destination holding a URL, with equality compared by that URL.
 */
package kz.dalbebex.main.presentation.flow

data class ComplexDetail(val url: String) : HomeFlowNavigation()
