/*
 * Looks up a distinct-range form item by name and applies the user's range text to it.
 * getRangeValues searches the repository on the IO context, keeps the match and posts it to
 * LiveData. onValueChanged stores the latest from and to strings, and onApplyClicked copies them
 * into the kept item, so it only acts after a lookup has succeeded.
 */
package kz.dalbebex.searchcomplex.presentation.distinctrange

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.CoroutineContext
import kz.dalbebex.customviews.rangeinput.RangeInput
import kz.dalbebex.customviews.rangeinput.RangeInputChangeListener
import kz.dalbebex.searchcomplex.domain.SearchComplexQueryRepository
import kz.dalbebex.searchcomplex.presentation.model.SearchFormItemData.DistinctRangeFormItem
import kz.dalbebex.utils.CoroutineViewModel

class DistinctRangeViewModel(
    private val searchComplexQueryRepository: SearchComplexQueryRepository,
    private val ioContext: CoroutineContext = Dispatchers.IO,
    uiContext: CoroutineContext = Dispatchers.Main
) : CoroutineViewModel(uiContext),
    RangeInputChangeListener,
    DistinctRangeContract.LiveDataProvider,
    DistinctRangeContract.Controller {

    /**
     * Null until getRangeValues finds a match; while it is null, onApplyClicked changes nothing.
     */
    private var distinctRangeFormItem: DistinctRangeFormItem? = null
    private var lastSavedValueFrom: String? = null
    private var lastSavedValueTo: String? = null

    override val distinctRangeFormItemLiveData = MutableLiveData<DistinctRangeFormItem>()

    override fun onValueChanged(rangeInput: RangeInput) {
        lastSavedValueFrom = rangeInput.fromStringValue
        lastSavedValueTo = rangeInput.toStringValue
    }

    override fun getRangeValues(label: String) {
        launch(ioContext) {
            // If no item has this name, the coroutine returns and leaves the field and LiveData as
            // they were.
            val item = searchComplexQueryRepository.getSearchFormItemsDataList()
                .filterIsInstance<DistinctRangeFormItem>().firstOrNull {
                    it.name == label
                } ?: return@launch

            distinctRangeFormItem = item
            // postValue is needed rather than setValue because this runs on the IO context.
            distinctRangeFormItemLiveData.postValue(distinctRangeFormItem)
        }
    }

    override fun onApplyClicked() {
        distinctRangeFormItem?.fromInputFormItemData?.run {
            // A null saved from value returns from onApplyClicked itself, so the to value is
            // skipped as well.
            this.value = lastSavedValueFrom ?: return
        }
        distinctRangeFormItem?.toInputFormItemData?.run {
            this.value = lastSavedValueTo ?: return
        }
    }
}
