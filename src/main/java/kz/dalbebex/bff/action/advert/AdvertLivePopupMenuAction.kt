/*
 * Shows a popup menu anchored to the component's view, inflated from a menu resource named in
 * custom data, and turns each chosen item into another registered action. performWithContext
 * stores the custom data and a weak reference to the view's context. onMenuItemClick later reads
 * both to build a fresh action context, and onDismiss drops the reference. Delete and archive
 * items both map to the delete identifier, share maps to text sharing, and any other item maps to
 * a generic click.
 */
package kz.dalbebex.bff.action.advert

import android.annotation.SuppressLint
import android.content.Context
import android.view.MenuItem
import android.widget.PopupMenu

import java.lang.ref.WeakReference

import kz.albevo.bff.actions.BffAction
import kz.albevo.bff.actions.BffActionContext
import kz.albevo.bff.actions.BffActionListener
import kz.albevo.bff.actions.BffActionRegistry
import kz.albevo.bff.actions.sources.DefaultBffActionContext
import kz.albevo.bff.utilities.BffIdentifier
import kz.dalbebex.R

import androidx.appcompat.app.AppCompatActivity

private const val MENU_NAME_KEY = "menu_name"
private const val RESOURCE_TYPE = "menu"
private const val DELETE = "advert:delete"
private const val TEXT_SHARE = "default:text-share"
private const val CLICK = "default:click"

class AdvertLivePopupMenuAction(private val bffActionRegistry: BffActionRegistry) : BffAction,
    PopupMenu.OnMenuItemClickListener, PopupMenu.OnDismissListener {

    /**
     * A weak reference means a shown menu does not hold the activity in memory. It is null before
     * the first show and after dismissal.
     */
    private var activity: WeakReference<Context>? = null

    /**
     * Overwritten on each successful show, so item clicks always use the data from the most recent
     * menu.
     */
    private var customData: Map<String, Any>? = null

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // If the reference was cleared or the context is not an AppCompatActivity, the follow-up
        // action receives a null activity.
        val context = DefaultBffActionContext(
            customData = customData,
            target = null,
            uiViewActivity = activity?.get() as? AppCompatActivity,
            component = null,
            componentModel = null
        )
        val identifier = when (item.itemId) {
            R.id.activity_my_advert_list_delete, R.id.activity_my_advert_list_archive -> DELETE
            R.id.activity_my_advert_list_share -> TEXT_SHARE
            else -> CLICK
        }
        // An unregistered identifier gives null and nothing runs, but the click is still reported
        // as handled.
        bffActionRegistry.createCustomActionForIdentifier(BffIdentifier(identifier))
            ?.performWithContext(context)
        return true
    }

    @SuppressLint("RestrictedApi", "DiscouragedApi")
    override fun performWithContext(context: BffActionContext, listener: BffActionListener?): Boolean {
        val menuResourceName =
            context.customData?.get(MENU_NAME_KEY)?.toString() ?: return false
        val view = context.component?.view ?: return false
        // All three lookups run before any state is stored, so a failed call leaves the previous
        // menu's data untouched.
        val menuResourceId = getResourceId(context, menuResourceName) ?: return false
        customData = context.customData
        val menu = PopupMenu(view.context, view)
        menu.menuInflater.inflate(menuResourceId, menu.menu)
        menu.setOnMenuItemClickListener(this@AdvertLivePopupMenuAction)
        menu.setOnDismissListener(this@AdvertLivePopupMenuAction)
        activity = WeakReference(view.context)
        menu.show()
        // Returns false even when the menu was shown.
        return false
    }

    override fun onDismiss(menu: PopupMenu?) {
        activity?.clear()
        activity = null
    }

    /**
     * The name is resolved as a menu resource in the activity's own package; a missing activity or
     * missing resources also yield null.
     */
    @SuppressLint("DiscouragedApi")
    private fun getResourceId(context: BffActionContext, menuName: String): Int? {
        // getIdentifier gives 0 for an unknown name, and 0 is turned into null.
        context.uiViewActivity?.resources?.getIdentifier(
            menuName,
            RESOURCE_TYPE,
            context.uiViewActivity?.packageName
        )?.takeIf { it != 0 }?.also {
            return it
        }
        return null
    }
}
