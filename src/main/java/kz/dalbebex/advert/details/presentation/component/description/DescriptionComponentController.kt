package kz.dalbebex.advert.details.presentation.component.description

/**
 * Слушатель взаимодействий с компонентом описания объявления.
 */
interface DescriptionComponentController {

    /**
     * Called when the scroll position shows the whole description.
     */
    fun onDescriptionShown()

    /**
     * Called whenever the text expands to its full height.
     */
    fun onDescriptionExpanded()
}
