package kz.albevo.authentication.password.complexity

/** The class which represents a password complexity.
 * @see DefaultPasswordComplexityView */
enum class PasswordComplexity {

    /**
     * No complexity yet: the view shows the base text and default color and applies no span.
     */
    NONE,

    /* The password complexity is easy. */
    EASY,

    /* The password complexity is medium. */
    MEDIUM,

    /* The password complexity is difficult. */
    DIFFICULT
}
