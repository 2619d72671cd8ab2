/*
 * Contract for the branch name, returned as a Response holding either the string or an Exception.
 */
package kz.albevo.devoptions.identifiers.domain.repository

import kz.albevo.sdk.util.model.Response

internal interface GitBranchRepository {
    fun getGitBranchName(): Response<String, Exception>
}
