/*
 * Declares the Koin module for the advert posting flow, the preference key and directory name
 * constants, and a helper. The helper opens private shared preferences through the Android
 * application that Koin holds.
 */
package kz.dalbebex.post.di

import android.content.Context
import android.content.SharedPreferences
import kz.dalbebex.complex.presentation.select.SelectComplexViewModel
import kz.dalbebex.post.domain.LocalAdvertRepository
import kz.dalbebex.post.domain.address.GetCoordinatesUseCase
import kz.dalbebex.post.domain.address.SaveAddressFormParametersUseCase
import kz.dalbebex.post.domain.address.SaveComplexParametersUseCase
import kz.dalbebex.post.domain.address.SaveCoordinatesUseCase
import kz.dalbebex.post.presentation.address.AddressFormViewModel
import kz.dalbebex.post.presentation.address.AddressMapViewModel
import kz.dalbebex.post.presentation.parameters.PostAdvertParametersViewModel
import org.koin.android.ext.koin.androidApplication
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.scope.Scope
import org.koin.dsl.module

/**
 * This is a format pattern whose %s placeholder takes a category id. Formatting it with 42 gives
 * advert_preferences_category_id_42, so each category gets its own key.
 */
const val KEY_ADVERT_PREFERENCES_FMT = "advert_preferences_category_id_%s"
const val POST_ADVERT_PHOTOS_DIR = "post_advert_photos_dir"
/**
 * Follows the same scheme as the advert key above, giving one region key per category id.
 */
const val KEY_REGION_PREFERENCES_FMT = "region_preferences_category_id_%s"

private const val VALUATION_PREFERENCES = "valuation_preferences"
private const val PHOTOS_PATH = "post_advert_photos"

val postAdvertModule = module {
    // The whole flow is registered by PostAdvertModuleLambda, including the repository, address,
    // map, parameters and complex definitions.
    PostAdvertModuleLambda(this)
}

/**
 * Needs Koin to have been started with an Android context, because androidApplication() supplies
 * it. MODE_PRIVATE keeps the preferences file readable only by this app.
 */
internal fun Scope.getSharedPrefs(name: String): SharedPreferences = androidApplication().getSharedPreferences(
    name,
    Context.MODE_PRIVATE
)
