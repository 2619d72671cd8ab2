/*
 * Declares two intent extra key constants shared across this package.
 */
@file:JvmName("SelectComplexRouterKt")

package kz.dalbebex.complex.presentation.select

const val PARENT_ID_KEY = "parent_id"

const val IS_FROM_ADDRESS_KEY = "is_from_address"
