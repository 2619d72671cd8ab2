/*
 * Inherits only the base navigation: shows a fragment already added under the tag, otherwise
 * returns false.
 */
package kz.dalbebex.main.presentation.navigation.navigator

class EmptyNavigator : ScreenNavigator()
