/*
 * Callback that the merge use case invokes after a successful merge.
 */
package kz.albevo.message.domain.merge

interface MergeMessagesPresenter {

    fun onMessagesMerged()
}
