/*
 * Fragment that only inflates fragment_input_phone_number and adds no behaviour of its own.
 */
package kz.albevo.authentication.password.inputphone.presentation.view

import androidx.fragment.app.Fragment

import kz.albevo.authentication.R

internal class FragmentInputPhoneNumber : Fragment(R.layout.fragment_input_phone_number)
