/*
 * Displays one remote config entry as a row of two EditTexts, key and value, which are found once
 * when the holder is created and refilled from a RemoteConfigData on every bind.
 */
package kz.albevo.devoptions.remoteconfig.presentation

import android.view.View
import android.widget.EditText

import androidx.recyclerview.widget.RecyclerView

import kz.albevo.devoptions.R
import kz.albevo.devoptions.remoteconfig.domain.RemoteConfigData

class RemoteConfigValuesViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val keyEditText: EditText = itemView.findViewById(R.id.item_recycler_view_remote_config_key)
    private val valueEditText: EditText = itemView.findViewById(R.id.item_recycler_view_remote_config_value)

    /**
     * Both fields are overwritten each time, so a reused row keeps no text from its previous
     * entry.
     */
    fun onBind(remoteConfigData: RemoteConfigData) {
        keyEditText.setText(remoteConfigData.key)
        valueEditText.setText(remoteConfigData.value)
    }
}
