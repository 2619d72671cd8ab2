/*
 * Feeds CookieViewHolder rows from cookieList, a list the adapter owns and exposes so the activity
 * can read the edits on save. Each holder gets the list element itself, so typing updates that
 * element.
 */
package kz.albevo.devoptions.cookies.presentation

import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import kz.albevo.devoptions.R
import kz.albevo.devoptions.cookies.domain.model.CookieData

internal class CookiesAdapter(
    val cookieList: MutableList<CookieData>,
    private val cookieItemClickListener: CookieItemClickListener
) : RecyclerView.Adapter<CookieViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CookieViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_recycler_activity_headers, parent, false)
        return CookieViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: CookieViewHolder, position: Int) {
        holder.onBind(cookieList[position], cookieItemClickListener)
    }

    override fun getItemCount() = cookieList.size

    fun setCookies(list: List<CookieData>) {
        // Clears and refills in place instead of swapping the reference, so cookieList stays the
        // same object the activity reads.
        cookieList.clear()
        cookieList.addAll(list)
        // Redraws every row, because no per-item change is computed.
        notifyDataSetChanged()
    }
}
