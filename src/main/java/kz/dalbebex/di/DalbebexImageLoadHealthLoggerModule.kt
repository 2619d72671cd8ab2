package kz.dalbebex.di

import kz.albevo.fetcher.Fetcher
import kz.albevo.imageloadhealthlogger.di.ImageLoadHealthLoggerModule

/**
 * Настройка модуля ImageLoadHealthLogger
 */
val dalbebexImageLoadHealthLoggerModule = ImageLoadHealthLoggerModule().create(
	projectName = { "dalbebex" },
	isActivated = {
		val fetcher = get<Fetcher>()
		val key = "dalbebex_image_load_time_send_statistics"

		fetcher.getBoolean(key)
	}
)
