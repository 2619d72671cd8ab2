/*
 * Holds the name under which pages reach the activity's JavaScript bridge.
 */
package kz.dalbebex.statistics

internal const val JAVA_SCRIPT_INTERFACE_NAME = "androidCallbackHandler"
