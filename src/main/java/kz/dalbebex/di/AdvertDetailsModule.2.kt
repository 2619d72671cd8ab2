package kz.dalbebex.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

const val ADVERT_DETAILS_ACTIVITY_SCOPE = "advert_details_activity_scope"
const val PHONE_CLICK_OBSERVABLE = "phone_click_observable"
const val RESTORE_SERVICE_SUCCESS_MESSAGE_ID_OBSERVABLE = "restore_service_success_message_id_observable"

/**
 * Koin module for the advert details screen. Bindings resolve lazily on first get, so a missing
 * dependency fails at injection time, not when the module loads.
 */
val advertDetailsModule: Module = module {

    viewModel(definition = OrderCallViewModelDefinition)

    factory(definition = OrderCallRouterDefinition)

    factory(definition = OrderCallExceptionParserDefinition)

    // Single, so every repository instance shares one data source and the same preferences handle.
    single(definition = UpdatePaidServicesDataSourceDefinition)

    factory(definition = UpdatePaidServicesRepositoryDefinition)

    factory(definition = GetAdvertDetailsUseCaseDefinition)

    factory(definition = AdvertAveragePricesMapperDefinition)

    factory(definition = AdvertDetailsViewDataMapperDefinition)

    factory(definition = MapComponentViewDataFactoryDefinition)
}
