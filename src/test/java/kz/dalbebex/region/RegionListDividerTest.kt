/*
 * Feeds a RegionItemAdapter a list with a divider at each end around a header and one region item.
 * It then creates and binds a holder for the last row directly, with no RecyclerView, and checks
 * the view types and that no click was reported.
 */
package kz.dalbebex.region

import android.view.LayoutInflater
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import kz.dalbebex.region.domain.model.Divider
import kz.dalbebex.region.domain.model.Header
import kz.dalbebex.region.domain.model.Item
import kz.dalbebex.region.ui.select.DividerViewHolder
import kz.dalbebex.region.ui.select.RegionItemAdapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowLooper

/**
 * The region list: the parent-region list is a header, the regions and a closing divider;
 * every row, the divider too, gets its own holder.
 */
@RunWith(AndroidJUnit4::class)
class RegionListDividerTest {

    @Test
    fun `a divider row is laid out by the divider holder`() {
        val context = ApplicationProvider.getApplicationContext<android.content.Context>()
        val clicked = mutableListOf<Item>()
        val adapter = RegionItemAdapter(LayoutInflater.from(context), object : RegionItemAdapter.Callback {
            override fun onItemClicked(item: Item) {
                clicked += item
            }
        })
        val items = listOf(
            Divider,
            Header("1", android.R.string.ok, null, "Все регионы"),
            Item("1", "Алматы", null, true),
            Divider,
        )

        adapter.submitList(items)
        // Idling the main looper lets any update the list differ posts land before itemCount is
        // read.
        ShadowLooper.idleMainLooper()

        assertEquals(4, adapter.itemCount)
        val parent = FrameLayout(context)
        // The view type of position 3, the closing divider, chooses which holder is created; the
        // FrameLayout serves only as the parent for inflation.
        val holder = adapter.onCreateViewHolder(parent, adapter.getItemViewType(3))
        assertTrue(holder is DividerViewHolder)
        adapter.onBindViewHolder(holder, 3)
        // Position 0 is a Divider and position 2 an Item, so their view types must differ.
        assertTrue(adapter.getItemViewType(0) != adapter.getItemViewType(2))
        // Creating and binding rows must never reach the click callback.
        assertTrue(clicked.isEmpty())
    }
}
