package kz.albevo.bff.components.defaults

/**
 * Key named "position", declared but not read by any code here.
 */
private const val POSITION = "position"
