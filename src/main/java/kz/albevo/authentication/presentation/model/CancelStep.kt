/*
 * Singleton step that carries no data and marks the flow as cancelled.
 */
package kz.albevo.authentication.presentation.model

internal object CancelStep : AuthStep()
