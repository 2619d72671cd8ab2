/*
 * Koin module that gives a new ImagePickerBottomSheetRouter on every request, as a factory.
 */
package kz.dalbebex.imagepicker.di

import kz.dalbebex.imagepicker.ImagePickerBottomSheetRouter
import org.koin.dsl.module

internal val imagePickerModule = module {
    factory { ImagePickerBottomSheetRouter() }
}
