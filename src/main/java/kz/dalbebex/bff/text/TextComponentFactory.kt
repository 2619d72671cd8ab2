/*
 * Maps a component name to a new component instance on each call; an unknown name returns null
 * rather than throwing.
 */
package kz.dalbebex.bff.text

import kz.albevo.bff.components.BffComponent
import kz.albevo.bff.components.BffComponentFactory

private const val TITLE_ICON_ROW = "title-icon"
private const val LARGE_TITLE_ROW = "large"
private const val DALBEBEX_AGENT_ROW = "dalbebex-agent"
private const val FULL_TEXT_ROW = "full"
private const val EXPANDABLE_ROW = "expandable"
private const val KEY_VALUE_ROW = "key-value"

class TextComponentFactory : BffComponentFactory {
    override fun createComponent(name: String): BffComponent? {
        // Matching is exact and case-sensitive string equality.
        return when (name) {
            TITLE_ICON_ROW -> TitleIconComponent()
            LARGE_TITLE_ROW -> LargeTextComponent()
            DALBEBEX_AGENT_ROW -> DalbebexAgentComponent()
            FULL_TEXT_ROW -> FullTextComponent()
            EXPANDABLE_ROW -> ExpandableTextComponent()
            KEY_VALUE_ROW -> KeyValueComponent()
            else -> null
        }
    }
}
