/*
 * Stateless singleton AuthStep; unlike PasswordStep, it carries no login data.
 */
package kz.albevo.authentication.presentation.model

object LoginStep : AuthStep()
