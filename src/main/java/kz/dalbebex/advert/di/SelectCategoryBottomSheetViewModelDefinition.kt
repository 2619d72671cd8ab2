/*
 * Koin definition that builds SelectCategoryBottomSheetViewModel from a caller-supplied source
 * string and five scope-resolved collaborators.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.create.presentation.selectcategory.SelectCategoryBottomSheetViewModel

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object SelectCategoryBottomSheetViewModelDefinition :
    Function2<Scope, ParametersHolder, SelectCategoryBottomSheetViewModel> {
    /**
     * The first parameter must be a String. devSettingsPreferences is looked up under the
     * "settings_pref_key" qualifier, so it is a separate binding from any unqualified instance of
     * its type.
     */
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ) = SelectCategoryBottomSheetViewModel(
        source = parameters.elementAt(0, String::class),
        categoriesFactory = scope.get(),
        localAdvertRepository = scope.get(),
        selectAdvertCategoryEventLogger = scope.get(),
        devSettingsPreferences = scope.get(qualifier = named("settings_pref_key")),
        profileRepository = scope.get()
    )
}
