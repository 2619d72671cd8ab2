/*
 * Lists five survey display variants, made Serializable so values can be serialized.
 */
package kz.albevo.nps.domain.model

import java.io.Serializable

enum class NpsKind : Serializable {
    Numbers,
    EmojisReplaceable,
    Emojis,
    EmojisRedesigned,
    NumbersPresetsFree
}
