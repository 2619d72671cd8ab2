/*
 * Koin module for NoteBottomDialogViewModel. The caller must pass a NoteBottomDialogDataTransfer
 * as the first creation parameter. The resource manager and connection status provider are
 * resolved from the Koin graph.
 */
package kz.albevo.notes.bottom_sheet.di

import kz.albevo.notes.bottom_sheet.presentation.NoteBottomDialogDataTransfer
import kz.albevo.notes.bottom_sheet.presentation.NoteBottomDialogViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

val notesModule: Module = module {
    viewModel { (dataTransfer: NoteBottomDialogDataTransfer) ->
        NoteBottomDialogViewModel(
            dataTransfer = dataTransfer,
            resourceManager = get(),
            connectionStatusProvider = get()
        )
    }
}
