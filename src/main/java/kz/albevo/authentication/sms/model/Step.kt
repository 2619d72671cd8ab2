/*
 * Four Serializable step markers, from phone form to final step, carrying no data.
 */
package kz.albevo.authentication.sms.model

import java.io.Serializable

sealed class Step : Serializable {
    class PhoneForm: Step()
    class CodeForm: Step()
    class SetPasswordStep: Step()
    class FinalStep: Step()
}
