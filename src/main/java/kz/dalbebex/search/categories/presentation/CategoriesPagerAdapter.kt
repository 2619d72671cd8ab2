/*
 * Shows each category as one ViewPager page holding a ListView of its items, with the category
 * title as the page title. instantiateItem inflates and adds the page and returns that same View
 * as its key, so isViewFromObject compares by equality and destroyItem casts the key back to View
 * to remove it.
 */
package kz.dalbebex.search.categories.presentation

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ListView
import androidx.viewpager.widget.PagerAdapter
import kz.dalbebex.R
import kz.dalbebex.search.categories.presentation.model.SearchCategoryViewData

class CategoriesPagerAdapter(private val context: Context,
                             private val categories: List<SearchCategoryViewData>,
                             private val callback: SearchCategoryAdapter.OnCategoryClickListener) : PagerAdapter() {

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = LayoutInflater.from(context).inflate(R.layout.fragment_listview, container, false)
        val listView: ListView = view.findViewById(R.id.fragment_list_lv)
        // Every page's row adapter gets the same click callback, so a click on any page reaches
        // the one listener.
        listView.adapter = SearchCategoryAdapter(listView.context, categories[position].items, callback)
        container.addView(view)
        return view
    }

    override fun getPageTitle(position: Int): CharSequence = categories[position].title

    override fun isViewFromObject(view: View, `object`: Any): Boolean = view == `object`

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun getCount(): Int = categories.size
}
