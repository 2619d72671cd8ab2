/*
 * Bundle key that the router writes the view data under and the dialog reads it from.
 */
package kz.albevo.kolesadesign.dialog.bottom_sheet

const val PAYMENT_SUCCESS_VIEW_DATA = "payment_success_view_data"
