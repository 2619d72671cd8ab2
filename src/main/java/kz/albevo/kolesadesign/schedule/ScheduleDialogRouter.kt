/*
 * Builds the editing dialog for one schedule item through the dialog's factory.
 */
package kz.albevo.kolesadesign.schedule

class ScheduleDialogRouter {

    fun createDialogFragment(data: ScheduleItemViewData): ScheduleMainPageDialog {
        return ScheduleMainPageDialog.create(data)
    }
}
