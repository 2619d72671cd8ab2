/*
 * Declares a source name constant that is private to this file.
 */
package kz.dalbebex.settings.about.presentation

private const val ABOUT_APP_SOURCE = "aboutApp"
