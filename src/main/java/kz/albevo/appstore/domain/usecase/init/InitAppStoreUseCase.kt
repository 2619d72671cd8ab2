/*
 * Contract for recording the current store name, given as a string.
 */
package kz.albevo.appstore.domain.usecase.init

interface InitAppStoreUseCase {
    fun execute(currentStore: String)
}
