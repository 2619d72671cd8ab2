package kz.albevo.kolespresso.named.uiautomator

import androidx.test.uiautomator.UiSelector

/**
 * Pairs a UiAutomator selector with a readable name used in test output; instances come only from
 * the companion factories.
 */
class NamedUiSelector private constructor(val name: String, val uiSelector: UiSelector) {

    companion object {
        /**
         * Select by text
         *
         * @param elementName text of the element to select
         * @return a new named selector
         */
        fun text(elementName: String): NamedUiSelector {
            // The name is a Russian phrase fragment that is completed by the caller's surrounding
            // text, so keep the wording grammatical.
            val name = "с текстом $elementName"
            return NamedUiSelector(name, UiSelector().text(elementName))
        }


        /**
         * Select by textContains
         *
         * @param elementName textContains of the element to select
         * @return a new named selector
         */
        fun textContains(elementName: String): NamedUiSelector {
            val name = "содержащий текст $elementName"
            return NamedUiSelector(name, UiSelector().textContains(elementName))
        }

        /**
         * Select by resource id
         *
         * @param resourceId resource id of the element to select
         * @return a new named selector
         */
        fun resourceId(resourceId: String): NamedUiSelector {
            val name = "с id $resourceId"
            return NamedUiSelector(name, UiSelector().resourceId(resourceId))
        }

        /**
         * Select by scrollable
         *
         * @param isScrollable whether the element to select is scrollable
         * @return a new named selector
         */
        fun scrollable(isScrollable: Boolean): NamedUiSelector {
            // The name is the same whether isScrollable is true or false, so output cannot tell
            // the two apart.
            val name = "со скроллом"
            return NamedUiSelector(name, UiSelector().scrollable(isScrollable))
        }
    }
}
