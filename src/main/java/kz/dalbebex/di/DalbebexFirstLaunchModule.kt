package kz.dalbebex.di

import kz.albevo.data.AnalyticsConfig
import kz.albevo.di.FirstLaunchModule
import kz.albevo.presentation.model.FirstLaunchConfig
import kz.dalbebex.R
import kz.dalbebex.locale.LocaleHelper

/**
 * Настройка модуля экрана первого запуска
 */
val dalbebexFirstLaunchModule = FirstLaunchModule().create(
	config = {
		FirstLaunchConfig(
			titleText = R.string.first_launch_title_text,
			titleTextColor = R.color.first_launch_title_text_color,
			firstButtonText = R.string.first_launch_first_button_text,
			secondButtonText = R.string.first_launch_second_button_text,
			backgroundColor = R.color.white,
			logo = R.drawable.ic_logo_large
		)
	},
	analyticsConfig = {
		AnalyticsConfig(
			firstButtonEventName = "language_choice_ru",
			firstLocale = LocaleHelper.LOCALE_RU,
			secondButtonEventName = "language_choice_kz",
			secondLocale = LocaleHelper.LOCALE_KZ
		)
	}
)
