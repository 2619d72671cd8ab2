/*
 * The sealed root of all home-flow destinations, so subclasses must stay in this package and
 * module.
 */
package kz.dalbebex.main.presentation.flow

sealed class HomeFlowNavigation
