/*
 * Lets list items report, through infix isContentTheSame, whether another item has the same
 * content.
 */
package kz.dalbebex.complex.domain.model

interface ComplexListBaseItem {
    infix fun isContentTheSame(listItem: ComplexListBaseItem): Boolean
}
