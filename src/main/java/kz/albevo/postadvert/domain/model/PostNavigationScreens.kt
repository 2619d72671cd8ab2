package kz.albevo.postadvert.domain.model

/**
 * Sealed class, contains all modules that needs to be navigated
 */
sealed class PostNavigationScreens
