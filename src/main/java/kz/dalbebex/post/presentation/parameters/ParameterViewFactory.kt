/*
 * Turns form Parameter descriptions into Android views, choosing a widget by each parameter's type
 * in createView. Most branches create a view, then hand it a view-data object copied from the
 * parameter's name, label, values, validators and margins. Text-input data is built in one place,
 * createTextInputViewData, which single inputs, input groups and the price group all reuse, so
 * keyboard and watcher rules match across them. Group parameters are composed from their child
 * elements, and the tab and price helpers are public as well. The factory holds no state, so its
 * methods can be called in any order.
 */
package kz.dalbebex.post.presentation.parameters

import android.content.Context
import android.text.InputType
import android.text.TextWatcher
import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.FontRes
import kz.albevo.kolesadesign.lists_items.BlockDividerView
import kz.albevo.kolesadesign.lists_items.ItemDividerView
import kz.dalbebex.includes.Helper
import kz.dalbebex.post.domain.parameters.Parameter
import kz.dalbebex.post.domain.parameters.ParameterType
import kz.dalbebex.post.domain.parameters.ParameterValue
import kz.dalbebex.ui.bottomsheet.multiselect.MultiSelectItem
import kz.dalbebex.ui.widget.DecimalSpacesTextWatcher
import kz.dalbebex.ui.widget.DecimalTextWatcher
import kz.dalbebex.ui.widget.RemoveLeadingZerosTextWatcher
import kz.dalbebex.ui.widget.forms.CheckboxData
import kz.dalbebex.ui.widget.forms.CheckboxView
import kz.dalbebex.ui.widget.forms.ChipCheckableView
import kz.dalbebex.ui.widget.forms.GroupTimeContainer
import kz.dalbebex.ui.widget.forms.GroupTimeContainerViewData
import kz.dalbebex.ui.widget.forms.HeaderView
import kz.dalbebex.ui.widget.forms.HeaderViewData
import kz.dalbebex.ui.widget.forms.IncrementView
import kz.dalbebex.ui.widget.forms.IncrementViewData
import kz.dalbebex.ui.widget.forms.MapItemView
import kz.dalbebex.ui.widget.forms.MultiSelectWithIcon
import kz.dalbebex.ui.widget.forms.MultiSelectorView
import kz.dalbebex.ui.widget.forms.MultiSelectorViewData
import kz.dalbebex.ui.widget.forms.PriceGroupView
import kz.dalbebex.ui.widget.forms.PriceGroupViewData
import kz.dalbebex.ui.widget.forms.SelectComplexView
import kz.dalbebex.ui.widget.forms.SelectComplexViewData
import kz.dalbebex.ui.widget.forms.SelectRoomView
import kz.dalbebex.ui.widget.forms.SelectorItem
import kz.dalbebex.ui.widget.forms.SelectorView
import kz.dalbebex.ui.widget.forms.SelectorViewData
import kz.dalbebex.ui.widget.forms.SingleSelectView
import kz.dalbebex.ui.widget.forms.SingleSelectViewData
import kz.dalbebex.ui.widget.forms.TabItemViewData
import kz.dalbebex.ui.widget.forms.TabViewData
import kz.dalbebex.ui.widget.forms.TextInputGroupView
import kz.dalbebex.ui.widget.forms.TextInputView
import kz.dalbebex.ui.widget.forms.TextInputViewData
import kz.dalbebex.ui.widget.forms.TitleWithSubtitleView
import kz.dalbebex.ui.widget.forms.TitleWithSubtitleViewData
import kz.dalbebex.ui.widget.forms.UneditableView
import kz.dalbebex.ui.widget.forms.UneditableViewData

/**
 * Has no fields; every method creates new views or data from its arguments alone.
 */
class ParameterViewFactory {
    /**
     * Creates a HeaderView titled with the given text; with no size given it uses
     * DEFAULT_TEXT_SIZE (24), and a null fontRes is passed on unchanged.
     */
    fun createHeaderView(
        context: Context,
        title: String,
        titleTextSize: Int = DEFAULT_TEXT_SIZE,
        @FontRes fontRes: Int? = null
    ): View {
        return HeaderView(context).apply {
            setData(HeaderViewData(title, titleTextSize, fontRes))
        }
    }

    /**
     * Maps one parameter to a new view. Any type without a branch below, such as SELECTTOGGLE met
     * on its own, falls to else and yields null, so callers must handle a null result.
     */
    fun createView(context: Context, parameter: Parameter): View? {
        return when (parameter.type) {
            ParameterType.ITEMDIVIDER -> ItemDividerView(context)
            ParameterType.BLOCKDIVIDER -> BlockDividerView(context)
            ParameterType.TEXT -> {
                // A TEXT parameter becomes a header only: textSize 18 gives an 18 header, and a
                // missing textSize falls back to 24.
                createHeaderView(context, parameter.label, parameter.textSize ?: DEFAULT_TEXT_SIZE)
            }
            ParameterType.TITLE ->
                TitleWithSubtitleView(context).apply {
                    setData(
                        TitleWithSubtitleViewData(
                            parameter.label,
                            parameter.subTitle,
                            marginTop = parameter.marginTop?.let { Helper.dpToPx(it) },
                            marginBottom = parameter.marginBottom?.let { Helper.dpToPx(it) }
                        )
                    )
                }
            // Room and map views get only the parameter name as their id; no label, values or
            // margins are passed.
            ParameterType.ROOMS -> SelectRoomView(context).apply {
                setId(parameter.name)
            }
            // Single-line and multi-line inputs share the same view and the same data builder.
            ParameterType.INPUT,
            ParameterType.TEXTAREA -> {
                TextInputView(context).apply {
                    setData(createTextInputViewData(parameter))
                }
            }
            // A group with any SELECTTOGGLE element becomes a price-with-currency view. Any other
            // group becomes one text-input row per element, and each element goes through
            // createTextInputViewData whatever its own type.
            ParameterType.GROUP -> {
                if (parameter.elements.find { it.type == ParameterType.SELECTTOGGLE } != null) {
                    createPriceGroupView(context, parameter)
                } else {
                    TextInputGroupView(context).apply {
                        setData(parameter.elements.map { createTextInputViewData(it) })
                    }
                }
            }
            ParameterType.GROUPTIME ->
                GroupTimeContainer(context).apply {
                    // The range takes the first element as its start and the last as its end. With
                    // one element, both ends read that same element; with none, every label, field
                    // name and default text is an empty string.
                    val fromParameter = parameter.elements.firstOrNull()
                    val toParameter = parameter.elements.lastOrNull()

                    setData(
                        GroupTimeContainerViewData(
                            fromLabel = fromParameter?.label ?: "",
                            fromFieldName = fromParameter?.name ?: "",
                            fromDefaultText = fromParameter?.value ?: "",
                            toLabel = toParameter?.label ?: "",
                            toFieldName = toParameter?.name ?: "",
                            toDefaultText = toParameter?.value ?: ""
                        )
                    )
                }
            ParameterType.CHECKBOX -> CheckboxView(context).apply {
                setData(
                    CheckboxData(
                        parameter.name,
                        parameter.label,
                        marginTop = parameter.marginTop?.let { Helper.dpToPx(it) },
                        marginBottom = parameter.marginBottom?.let { Helper.dpToPx(it) },
                    )
                )
            }
            // Each option becomes a SelectorItem of key and value, keeping the parameter's order.
            ParameterType.SELECT -> SelectorView(context).apply {
                setData(
                    SelectorViewData(
                        parameter.name,
                        parameter.label,
                        parameter.values.map { SelectorItem(it.key, it.value) },
                        parameter.isRequired,
                        parameter.requiredErrorText,
                        marginTop = parameter.marginTop?.let { Helper.dpToPx(it) },
                        marginBottom = parameter.marginBottom?.let { Helper.dpToPx(it) },
                    )
                )
            }
            ParameterType.SELECT_COMPLEX -> SelectComplexView(context).apply {
                setData(SelectComplexViewData(parameter.name, parameter.label))
            }
            ParameterType.MAP -> MapItemView(context).apply {
                setId(parameter.name)
            }
            ParameterType.UNEDITABLE -> UneditableView(context).apply {
                setData(UneditableViewData(parameter.name, parameter.label))
            }
            ParameterType.SELECTLAYOUT -> SingleSelectView(context).apply {
                setData(
                    SingleSelectViewData(
                        parameter.name,
                        parameter.label,
                        parameter.layoutType,
                        parameter.values.map { SelectorItem(it.key, it.value) },
                        marginTop = parameter.marginTop?.let { Helper.dpToPx(it) },
                        marginBottom = parameter.marginBottom?.let { Helper.dpToPx(it) }
                    )
                )
            }
            // Multi-select checkboxes carry the required flag, error text and margins. The icon
            // variant below passes the subtitle and each value's iconText instead, with no
            // required flag or margins.
            ParameterType.CHECKBOXGROUP -> MultiSelectorView(context).apply {
                setData(
                    MultiSelectorViewData(
                        parameter.name,
                        parameter.label,
                        items = parameter.values.map {
                            MultiSelectItem(it.key, it.value)
                        },
                        isRequired = parameter.isRequired,
                        errorText = parameter.requiredErrorText,
                        marginTop = parameter.marginTop?.let { Helper.dpToPx(it) },
                        marginBottom = parameter.marginBottom?.let { Helper.dpToPx(it) },
                    )
                )
            }
            ParameterType.CHECKBOXGROUPLAYOUTWITHICON -> MultiSelectWithIcon(context).apply {
                setData(
                    MultiSelectorViewData(
                        parameter.name,
                        parameter.label,
                        parameter.subTitle,
                        parameter.values.map { MultiSelectItem(it.key, it.value, it.iconText) }
                    )
                )
            }
            // Chip items take key and value only; label and subtitle follow the item list in
            // constructor order.
            ParameterType.CHECKBOXGROUPLAYOUT ->
                ChipCheckableView(context).apply {
                    setData(
                        ChipCheckableView.ChipCheckableViewData(
                            parameter.name,
                            parameter.values.map {
                                ChipCheckableView.ChipCheckableViewItemData(
                                    it.key,
                                    it.value
                                )
                            },
                            parameter.label,
                            parameter.subTitle
                        )
                    )
                }
            // Each bound is the whole first validator string starting with NumberMin or NumberMax,
            // prefix included, not a parsed number. It is null when no such validator exists.
            ParameterType.INCREMENT ->
                IncrementView(context).apply {
                    setData(
                        IncrementViewData(
                            parameter.label,
                            parameter.value,
                            parameter.validators.find { it.startsWith("NumberMin") },
                            parameter.validators.find { it.startsWith("NumberMax") },
                            parameter.name
                        )
                    )
                }
            else -> null
        }
    }

    /**
     * Picks the keyboard and text watchers from the validators. Integer is checked first, so a
     * list holding both Integer and Float gets a plain number keyboard with DecimalTextWatcher and
     * RemoveLeadingZerosTextWatcher. Float alone gets a number keyboard with the decimal flag and
     * only leading-zero removal.
     */
    fun createTextInputViewData(parameter: Parameter): TextInputViewData {
        val keyboardType: Pair<Int, List<TextWatcher>>? =
            when {
                parameter.validators.contains("Integer") -> {
                    InputType.TYPE_CLASS_NUMBER to listOf(
                        DecimalTextWatcher(),
                        RemoveLeadingZerosTextWatcher()
                    )
                }
                parameter.validators.contains("Float") -> {
                    (InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL) to listOf(
                        RemoveLeadingZerosTextWatcher()
                    )
                }
                else -> null
            }
        // With no numeric validator, inputType is null and textWatchers is empty, leaving the
        // view's default text keyboard.
        return TextInputViewData(
            parameter.name,
            parameter.label,
            keyboardType?.first,
            parameter.isRequired,
            parameter.placeholder,
            parameter.requiredErrorText,
            parameter.hintText,
            counterLength = parameter.maxLength,
            weight = parameter.weight,
            validators = parameter.validators,
            textWatchers = keyboardType?.second ?: listOf(),
            marginTop = parameter.marginTop?.let { Helper.dpToPx(it) },
            marginBottom = parameter.marginBottom?.let { Helper.dpToPx(it) },
        )
    }

    /**
     * Each value becomes a tab item, marked checked only when its key equals checkedTabItemId;
     * createPriceGroupView passes no id.
     */
    fun createTabViewData(
        parameter: Parameter,
        checkedTabItemId: String? = null
    ): TabViewData {
        return TabViewData(
            id = parameter.name,
            title = parameter.label,
            items = parameter.values.map { createTabItemViewData(it, checkedTabItemId) }
        )
    }

    /**
     * Pairs a group's first INPUT element with its first SELECTTOGGLE element. setData runs only
     * when both are found, so a group with no INPUT element still returns a PriceGroupView, but
     * one that never received data.
     */
    private fun createPriceGroupView(context: Context, parameter: Parameter): View {
        return PriceGroupView(context).apply {
            val priceInput =
                parameter.elements.find { it.type == ParameterType.INPUT }
            priceInput?.let {
                val currencyTab =
                    parameter.elements.find { it.type == ParameterType.SELECTTOGGLE }
                currencyTab?.let {
                    val priceGroupViewData = PriceGroupViewData(
                        textInputViewData = createTextInputViewData(priceInput),
                        tabViewData = createTabViewData(currencyTab)
                    )

                    setData(priceGroupViewData)
                }
            }
        }
    }

    private fun createTabItemViewData(
        value: ParameterValue,
        checkedTabItemId: String? = null
    ): TabItemViewData {
        // The key serves as the tab id and the value as its text; checked is true only on an exact
        // key match.
        return TabItemViewData(value.key, value.value, value.key == checkedTabItemId)
    }

    /**
     * Builds price input data with no label, a phone input type, the caller's icon, and
     * DecimalSpacesTextWatcher followed by RemoveLeadingZerosTextWatcher. A missing maxLength
     * gives a counter of 18. Unlike createTextInputViewData, the placeholder goes into hintText
     * here.
     */
    fun createPriceInputViewData(
        parameter: Parameter,
        @DrawableRes iconResId: Int
    ): TextInputViewData {
        return TextInputViewData(
            id = parameter.name,
            inputType = InputType.TYPE_CLASS_PHONE,
            isRequired = parameter.isRequired,
            hintText = parameter.placeholder,
            errorText = parameter.requiredErrorText,
            iconResId = iconResId,
            counterLength = parameter.maxLength ?: 18,
            validators = parameter.validators,
            textWatchers = listOf(
                DecimalSpacesTextWatcher(),
                RemoveLeadingZerosTextWatcher()
            )
        )
    }
}

/**
 * The header size used when none is given, both as createHeaderView's default and for TEXT
 * parameters without a textSize. It is passed as a raw Int, with no unit conversion in this file.
 */
private const val DEFAULT_TEXT_SIZE = 24
