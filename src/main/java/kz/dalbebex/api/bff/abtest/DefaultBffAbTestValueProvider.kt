/*
 * Builds a JSON string of all fetcher entries whose keys start with ab_test.
 */
package kz.dalbebex.api.bff.abtest

import com.fasterxml.jackson.databind.ObjectMapper
import kz.albevo.fetcher.Fetcher

internal class DefaultBffAbTestValueProvider(
  private val fetcher: Fetcher,
  private val objectMapper: ObjectMapper
) : BffAbTestValueProvider {

  /**
   * Recomputed on each read; when no keys match, the result is {}.
   */
  override val abTestValue: String get() {
    val map = fetcher.getAll().filter {
      it.key.startsWith("ab_test")
    }

    return objectMapper.writeValueAsString(map)
  }
}
