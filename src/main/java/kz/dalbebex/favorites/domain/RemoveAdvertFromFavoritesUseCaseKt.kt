package kz.dalbebex.favorites.domain

import kz.albevo.sdk.util.Logger

/**
 * Log tag shared by everything in this package that refers to TAG, not only this use case.
 */
internal val TAG = Logger.makeLogTag("RemoveAdvertFromFavoritesUseCase")
