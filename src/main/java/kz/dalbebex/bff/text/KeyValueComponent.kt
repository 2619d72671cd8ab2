/*
 * Reuses the row component's title and subtitle handling on a key-value layout: loadView inflates
 * its own layout without calling super and binds the key and value views to the inherited fields.
 */
package kz.dalbebex.bff.text

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import kz.albevo.bff.components.defaults.RowComponent
import kz.dalbebex.R

class KeyValueComponent : RowComponent() {
    override fun loadView(context: Context, parentView: ViewGroup) {
        view = LayoutInflater.from(context).inflate(R.layout.component_key_value, parentView, false).apply {
            titleTextView = findViewById(R.id.component_key_value_key)
            subtitleTextView = findViewById(R.id.component_key_value_value)
        }
    }
}
