/*
 * Registers Koin bindings for the bug-report screen: its view model and its router.
 */
package kz.dalbebex.bugreport.di

import kz.dalbebex.bugreport.BugReportRepository
import kz.dalbebex.bugreport.ReportBugViewModel
import kz.dalbebex.bugreport.router.ReportBugRouter
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

val reportBugModule = module {

    viewModel {
        // The repository is built inline, so each view model instance gets its own repository.
        ReportBugViewModel(
            BugReportRepository(
                dalbebexApi = get(),
                phoneModelProvider = get(),
            ),
        )
    }

    factory { ReportBugRouter() }
}
