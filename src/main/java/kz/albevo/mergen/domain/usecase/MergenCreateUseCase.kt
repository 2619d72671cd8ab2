/*
 * Use case whose execute only delegates to MergenRepository.setMergenHeader, with no added logic.
 */
package kz.albevo.mergen.domain.usecase

import kz.albevo.mergen.domain.repository.MergenRepository

class MergenCreateUseCase(
    private val mergenRepository: MergenRepository
) {

    fun execute() {
        mergenRepository.setMergenHeader()
    }
}
