/*
 * Sealed root of the flow's steps, so a when over AuthStep can cover every subclass.
 */
package kz.albevo.authentication.presentation.model

sealed class AuthStep
