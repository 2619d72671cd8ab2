package kz.dalbebex.post.presentation.photo.hint

/**
 * The page loaded on start and on every retry.
 */
internal const val VIDEO_WEB_VIEW_URL = "https://m.realty.example/webview/photo-advices"
