/*
 * Declares one hook, handleJsEvent, that receives a GidJsData event.
 */
package kz.albevo.gid.presentation.callback

import kz.albevo.gid.data.model.GidJsData

internal interface GidJsCallback {
  fun handleJsEvent(gidJsData: GidJsData)
}
