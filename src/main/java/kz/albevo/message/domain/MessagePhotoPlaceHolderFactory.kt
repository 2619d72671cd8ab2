/*
 * Maps an optional section or category id to a resource id used as a photo placeholder.
 */
package kz.albevo.message.domain

interface MessagePhotoPlaceHolderFactory {

    fun getPhotoPlaceHolderResIdBySection(section: Long?): Int

    fun getConversationPhotoPlaceHolderResIdBySection(section: Long?): Int

    fun getConversationPlaceHolderResIdByCategory(category: Long?): Int
}
