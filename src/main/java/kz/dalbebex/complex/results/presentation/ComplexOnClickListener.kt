/*
 * Click callback that receives the alias of the tapped complex.
 */
package kz.dalbebex.complex.results.presentation

interface ComplexOnClickListener {
    fun onComplexClick(complexAlias: String)
}
