/*
 * Koin module for the web screen. The view model receives its url and headers as injection
 * parameters. The router, web view client and JS object handler are factories, so each request
 * builds a new instance, and the handler's second argument is resolved through get().
 */
@file:JvmName("GidModuleKt")

package kz.albevo.gid.di

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

import kz.albevo.gid.GidRouter
import kz.albevo.gid.presentation.GidJsObjectHandler
import kz.albevo.gid.presentation.GidViewModel
import kz.albevo.gid.presentation.GidWebViewClient
import kz.albevo.gid.presentation.callback.GidJsCallback
import kz.albevo.gid.presentation.controller.GidWebViewController

val gidModule = module {
    viewModel { (url: String, extraHeaders: Map<String, String>) ->
        GidViewModel(url, extraHeaders)
    }

    factory { GidRouter() }

    factory { (controller: GidWebViewController) ->
        GidWebViewClient(controller)
    }

    factory { (callback: GidJsCallback) ->
        GidJsObjectHandler(callback, get())
    }
}
