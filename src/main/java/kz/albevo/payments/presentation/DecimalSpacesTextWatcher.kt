/*
 * Reformats the field after each edit, keeping only digits and inserting grouping spaces once the
 * text exceeds three characters.
 */
package kz.albevo.payments.presentation

import android.text.Editable
import kz.albevo.payments.utils.addDecimalSpaces
import kz.albevo.payments.utils.removeNonDigitSymbols
import kz.albevo.payments.utils.removeSpaces

class DecimalSpacesTextWatcher : AbstractTextWatcher() {

    private var selfChanged = false

    override fun afterTextChanged(editable: Editable) {
        val clearStr = editable
            .removeNonDigitSymbols()
            .removeSpaces()

        // editable.replace re-enters afterTextChanged; the flag makes that nested call return
        // instead of looping.
        if (selfChanged) return

        val result = if (editable.length > 3) clearStr.addDecimalSpaces() else clearStr

        selfChanged = true
        editable.replace(0, editable.length, result)
        selfChanged = false
    }
}
