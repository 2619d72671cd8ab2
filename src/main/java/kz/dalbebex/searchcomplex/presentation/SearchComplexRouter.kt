/*
 * Builds the activity intent and the fragment for complex search. Each carries the map flag under
 * one shared key, which the activity reads and forwards to the fragment it creates.
 */
package kz.dalbebex.searchcomplex.presentation

import android.content.Context
import android.content.Intent
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

class SearchComplexRouter {

    fun createIntent(context: Context, isFromMap: Boolean): Intent {
        return Intent(context, SearchComplexActivity::class.java).apply {
            putExtra(IS_FROM_MAP_KEY, isFromMap)
        }
    }

    fun createFragment(isFromMap: Boolean): Fragment {
        return SearchComplexFragment().apply {
            arguments = bundleOf(IS_FROM_MAP_KEY to isFromMap)
        }
    }
}
