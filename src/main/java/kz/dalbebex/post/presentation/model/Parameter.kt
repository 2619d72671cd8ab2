/*
 * Sealed root of the form entries, so a when over Parameter can cover every case.
 */
package kz.dalbebex.post.presentation.model

sealed class Parameter
