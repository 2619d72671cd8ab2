/*
 * A home-flow destination that takes no arguments, so it is declared as a single shared object.
 */
package kz.dalbebex.main.presentation.flow

object ComplexList : HomeFlowNavigation()
