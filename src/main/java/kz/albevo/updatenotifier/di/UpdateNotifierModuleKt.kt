/*
 * Declares a name string for the update REST builder that is private to this file.
 */
package kz.albevo.updatenotifier.di

private const val RETROFIT_UPDATE_REST_BUILDER: String = "retrofit_update_rest_builder"
