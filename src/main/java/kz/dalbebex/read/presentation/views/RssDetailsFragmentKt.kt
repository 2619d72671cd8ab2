/*
 * Holds a file-private constant naming a JavaScript interface used by the RSS details screen.
 */
package kz.dalbebex.read.presentation.views

private const val RSS_JAVA_SCRIPT_INTERFACE_NAME = "androidCallbackHandler"
