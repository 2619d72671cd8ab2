package kz.albevo.custom_snack_bar.state

/**
 * Marker for DSL-based builders
 */
@DslMarker
annotation class StateMarker
