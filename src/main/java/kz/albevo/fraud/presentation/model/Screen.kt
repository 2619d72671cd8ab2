/*
 * Gives each screen a fixed name string, one for each constant.
 */
package kz.albevo.fraud.presentation.model

enum class Screen(val screenName: String) {
    Advertisement("advert"),
    Dialog("dialog"),
    AdvertPhoto("advert_photo")
}
