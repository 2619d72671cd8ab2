package kz.dalbebex.cabinet.adverts.view

/**
 * The first two keys name analytics events; the next two are argument values; the last is a
 * saved-state flag.
 */
private const val IN_ARCHIVE_ANALYTICS_KEY = "cabinet_view_adverts_in_archive"
private const val ON_MODERATION_ANALYTICS_KEY = "cabinet_view_adverts_on_moderation"
private const val IN_ARCHIVE_KEY = "archive"
private const val ON_MODERATION_KEY = "moder"
private const val IS_ANALYTICS_SENT_KEY = "is_analytics_sent"
