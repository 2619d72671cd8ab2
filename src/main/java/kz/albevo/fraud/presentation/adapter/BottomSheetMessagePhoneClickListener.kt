/*
 * Callback that receives the phone string of a tapped bottom sheet row.
 */
package kz.albevo.fraud.presentation.adapter

interface BottomSheetMessagePhoneClickListener {
    fun onPhoneClicked(phone: String)
}
