package kz.dalbebex.main.presentation.views

/**
 * Index of the first item in the list.
 */
private const val TOP_POSITION = 0
private const val DFP_BANNER_AD_KEY = "banner_dfp"
private const val YANDEX_BANNER_AD_KEY = "banner_yandex"
private const val MAIN_SCREEN = "main_screen"
private const val MAIN_ADVERT = "main_advert"
