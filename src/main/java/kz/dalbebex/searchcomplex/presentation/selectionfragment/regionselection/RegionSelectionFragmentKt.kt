/*
 * Declares file-private constants: an argument key and a default region level of "1".
 */
package kz.dalbebex.searchcomplex.presentation.selectionfragment.regionselection

private const val REGION_ALIAS = "regionAlias"
private const val DEFAULT_LEVEL = "1"
