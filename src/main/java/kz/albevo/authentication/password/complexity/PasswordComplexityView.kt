/*
 * Contract for a screen that displays password complexity data and can show or hide that display.
 */
package kz.albevo.authentication.password.complexity

interface PasswordComplexityView {

    fun setComplexity(complexityData: kz.albevo.authentication.password.complexity.PasswordComplexityData)

    fun showPasswordComplexityView()

    fun hidePasswordComplexityView()
}
