package kz.dalbebex.imageviewer.di

import kz.dalbebex.imageviewer.ImageViewerRouter
import org.koin.dsl.module

/**
 * The app's image viewer: screens inject [ImageViewerRouter] to open a picture full screen.
 */
val imageViewerModule = module {
    factory { ImageViewerRouter() }
}
