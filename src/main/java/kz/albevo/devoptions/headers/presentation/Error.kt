package kz.albevo.devoptions.headers.presentation

/**
 * Navigation event carrying the failure of a save, shown to the user by HeadersActivity.
 */
class Error(val exception: Exception) : HeadersNavigation()
