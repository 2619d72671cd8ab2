/*
 * Closed set of list actions, so a when over them needs no else branch.
 */
package kz.dalbebex.complex.results.presentation.model

sealed class ComplexListAction {

    object LoadComplexList : ComplexListAction()

    data class FavoriteAction(val complexId: String, val isFavorite: Boolean) : ComplexListAction()
}
