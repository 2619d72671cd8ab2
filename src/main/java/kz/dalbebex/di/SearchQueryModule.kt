/*
 * Exposes the Koin module built by SearchQueryModule's create() as a top-level value.
 */
package kz.dalbebex.di

import kz.albevo.searchquery.di.SearchQueryModule

val searchQueryModel = SearchQueryModule().create()
