/*
 * Registers the Koin definitions for deep link handling. It provides a screen factory built from
 * the application and four routers, a Retrofit-created DeeplinkSearchQueryDataSource, and a
 * repository bound to its interface.
 */
package kz.dalbebex.deeplink.di

import kz.albevo.phone_confirmation.presentation.ConfirmedPhonesRouter
import kz.dalbebex.advert.edit.presentation.EditAdvertRouter
import kz.dalbebex.cabinet.adverts.presentation.MyAdvertsListRouter
import kz.dalbebex.deeplink.data.DeeplinkSearchQueryDataSource
import kz.dalbebex.deeplink.data.DefaultDeeplinkSearchQueryRepository
import kz.dalbebex.deeplink.domain.DeeplinkSearchQueryRepository
import kz.dalbebex.deeplink.presentation.DalbebexScreenFactory
import kz.dalbebex.govsigning.presentation.GovSigningRouter
import org.koin.android.ext.koin.androidApplication
import org.koin.core.qualifier.named
import org.koin.dsl.module
import retrofit2.Retrofit

val deeplinkModule = module {

    // A factory builds a new DalbebexScreenFactory on each injection, and every router must be
    // registered in some other module.
    factory {
        DalbebexScreenFactory(
            androidApplication(),
            get<EditAdvertRouter>(),
            get<ConfirmedPhonesRouter>(),
            get<MyAdvertsListRouter>(),
            get<GovSigningRouter>()
        )
    }

    // Declared single so the Retrofit proxy is created only once; this needs a Retrofit registered
    // under the "app_retrofit_2" qualifier.
    single {
        get<Retrofit>(named("app_retrofit_2"))
                .create(DeeplinkSearchQueryDataSource::class.java)
    }

    // Bound to the interface type, and its three constructor arguments are resolved by type.
    factory<DeeplinkSearchQueryRepository> {
        DefaultDeeplinkSearchQueryRepository(
            get(),
            get(),
            get()
        )
    }
}
