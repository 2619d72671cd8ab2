/*
 * Feeds a list of grouped settings into a RecyclerView, inflating every row from one layout and
 * binding it through SettingsViewHolder, which reports switch changes by row position to the
 * shared SettingsSwitchListener.
 */
package kz.dalbebex.settings.presentation

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import kz.dalbebex.R
import kz.dalbebex.settings.domain.model.GroupedSettingsData

/**
 * Keeps the constructor's ArrayList and mutates it in place in setList, so the caller's list
 * changes too.
 */
internal class RecyclerSettingsAdapter(
    private val settingsDataResponseList: ArrayList<GroupedSettingsData>,
    private val listener: SettingsSwitchListener
) : RecyclerView.Adapter<SettingsViewHolder>() {

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): SettingsViewHolder = SettingsViewHolder(
        LayoutInflater.from(parent.context)
            .inflate(R.layout.fragment_settings_recycler_item, parent, false)
    )

    override fun getItemCount(): Int = settingsDataResponseList.size

    override fun onBindViewHolder(
        holder: SettingsViewHolder,
        position: Int
    ) {
        holder.onBind(settingsDataResponseList[position], listener, position)
    }

    fun setList(list: List<GroupedSettingsData>) {
        settingsDataResponseList.clear()
        settingsDataResponseList.addAll(list)
        notifyDataSetChanged()
    }
}
