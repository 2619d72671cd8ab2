/*
 * Builds the Intent that opens EditAdvertActivity. Every argument except context is optional and
 * defaults to null. @JvmOverloads generates Java overloads for those defaults, and each value is
 * stored under its own fixed extra key, even when it is null.
 */
package kz.dalbebex.advert.edit.presentation

import android.content.Context
import android.content.Intent
import kz.dalbebex.post.domain.model.PostAdvertOrigin

internal class EditAdvertRouter {

    @JvmOverloads
    fun createIntent(
        context: Context,
        categoryId: Int? = null,
        editAdvertStorageId: String? = null,
        editAdvertId: String? = null,
        source: String? = null,
        origin: PostAdvertOrigin? = null
    ): Intent {
        return Intent().also {
            it.setClass(context, EditAdvertActivity::class.java)
            it.putExtra("category_id", categoryId)
            it.putExtra("storage_id", editAdvertStorageId)
            it.putExtra("advert_id", editAdvertId)
            it.putExtra("source", source)
            it.putExtra("post_advert_origin", origin)
        }
    }
}
