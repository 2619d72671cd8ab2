/*
 * A closed set of stateless navigation targets from the home main fragment, so a when over them
 * can be exhaustive.
 */
package kz.dalbebex.main.presentation.model

sealed class HomeMainFragmentNavigation {
    object ChooseLanguage : HomeMainFragmentNavigation()
    object ChooseCategory : HomeMainFragmentNavigation()
    object Auth : HomeMainFragmentNavigation()
    object NewAdvert : HomeMainFragmentNavigation()
}
