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
	firstLaunchConfig = {
		FirstLaunchConfig(
			titleTextResId = R.string.first_launch_title_text,
			titleTextColorResId = R.color.first_launch_title_text_color,
			firstButtonTextResId = R.string.first_launch_first_button_text,
			secondButtonTextResId = R.string.first_launch_second_button_text,
			secondButtonColorResId = R.color.white,
			logoDrawableResId = R.drawable.ic_logo_large
		)
	},
	analyticsConfigProvider = {
		AnalyticsConfig(
			firstLanguageChoiceEventName = "language_choice_ru",
			firstLanguageValue = LocaleHelper.LOCALE_RU,
			secondLanguageChoiceEventName = "language_choice_kz",
			secondLanguageValue = LocaleHelper.LOCALE_KZ
		)
	}
)
