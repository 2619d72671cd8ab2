/*
 * Runs JUnit assertions inside Allure steps so that each check appears as a named step in the
 * report. A NamedAssert holds a label and a boolean that the caller has already computed.
 * assertTrue and assertFalse put the label in the step title, while assertEquals puts both
 * compared values there.
 */
package kz.albevo.kolespresso.named.namedassert

import io.qameta.allure.kotlin.Allure.step
import org.junit.Assert

class NamedAssert(private val assertionName: String = "", value: Boolean) {

    internal val assertion: Boolean = value


    companion object {
        fun assertEquals(firstParameter: Int, secondParameter: Int) {
            step("и проверяется что $firstParameter и $secondParameter одинаковы") {
                Assert.assertEquals(firstParameter, secondParameter)
            }
        }

        fun assertEquals(firstParameter: String, secondParameter: String) {
            step("и проверяется что $firstParameter и $secondParameter одинаковы") {
                Assert.assertEquals(firstParameter, secondParameter)
            }
        }

        fun assertFalse(namedAssert: NamedAssert) {
            step("Проверка что ${namedAssert.assertionName} = false") {
                Assert.assertFalse(namedAssert.assertion)
            }
        }

        fun assertTrue(namedAssert: NamedAssert) {
            step("Проверка что ${namedAssert.assertionName} = true") {
                Assert.assertTrue(namedAssert.assertion)
            }
        }

        /**
         * This skips the Allure step, so the check leaves no step entry in the report.
         */
        fun assertTrueWithoutStep(namedAssert: NamedAssert) {
            Assert.assertTrue(namedAssert.assertion)
        }
    }
}
