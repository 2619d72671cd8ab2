/*
 * Koin definition for the score view repository, which is given three data sources (search
 * requests, seen requests and score view state), each resolved from the scope by type.
 */
package kz.dalbebex.advert.di

import kz.dalbebex.advert.detail.data.DefaultScoreViewRepository
import kz.dalbebex.advert.detail.domain.ScoreViewRepository

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ScoreViewRepositoryFactory : (Scope, ParametersHolder) -> ScoreViewRepository {
    override fun invoke(scope: Scope, params: ParametersHolder): ScoreViewRepository =
        DefaultScoreViewRepository(
            searchRequestDataSource = scope.get(),
            seenRequestDataSource = scope.get(),
            scoreViewStateDataSource = scope.get()
        )

}
