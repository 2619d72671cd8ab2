/*
 * Registers the statistics screen's objects with Koin: one shared router built from the
 * web_view_endpoint_url property, a view model, and new web client and JS handler instances on
 * each request.
 */
package kz.dalbebex.statistics.di

import kz.dalbebex.statistics.AdvertStatisticsViewModel
import kz.dalbebex.statistics.AdvertStatisticsViewRouter
import kz.dalbebex.statistics.AdvertStatisticsWebClientCallback
import kz.dalbebex.statistics.AdvertStatisticsWebViewClient
import kz.dalbebex.statistics.AdvertStatisticsWebViewJsCallBack
import kz.dalbebex.statistics.StatisticsWebViewJsObjectHandler
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val advertStatisticsModule = module {
    single {
        AdvertStatisticsViewRouter(getProperty<String>("web_view_endpoint_url"))
    }

    viewModel {
        AdvertStatisticsViewModel(get())
    }

    // Callers must pass the callback as a parameter, for example with parametersOf, or resolution
    // fails.
    factory { (call: AdvertStatisticsWebClientCallback) ->
        AdvertStatisticsWebViewClient(call)
    }

    factory { (callBack: AdvertStatisticsWebViewJsCallBack) ->
        StatisticsWebViewJsObjectHandler(callBack, get())
    }
}
