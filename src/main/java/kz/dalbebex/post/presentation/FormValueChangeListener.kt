/*
 * Callback notified when a form field's post parameter changes.
 */
package kz.dalbebex.post.presentation

interface FormValueChangeListener {
    fun onChanged(parameter: PostParameter)
}
