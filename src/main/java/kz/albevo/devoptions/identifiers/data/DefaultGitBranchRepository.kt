/*
 * Supplies the build's git branch name by reading a string resource through ResourceManager,
 * always wrapped in Response.Success, so this repository never reports an error.
 */
package kz.albevo.devoptions.identifiers.data

import kz.albevo.devoptions.R
import kz.albevo.devoptions.identifiers.domain.repository.GitBranchRepository
import kz.albevo.sdk.util.domain.global.application.ResourceManager
import kz.albevo.sdk.util.model.Response

internal class DefaultGitBranchRepository(
    private val resourceManager: ResourceManager
) : GitBranchRepository {

    override fun getGitBranchName(): Response<String, Exception> =
        Response.Success(resourceManager.getString(R.string.gitBranch))
}
