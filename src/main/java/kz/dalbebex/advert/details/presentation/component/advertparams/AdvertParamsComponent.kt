package kz.dalbebex.advert.details.presentation.component.advertparams

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.core.widget.NestedScrollView
import kz.albevo.compose.kolesadesign.theme.TorvilioMaterialTheme
import kz.albevo.kolesadesign.utils.getFirstChildViewOrNull
import kz.dalbebex.advert.details.presentation.component.mainparams.MainParamsComponentController

class AdvertParamsComponent @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : LinearLayout(context, attributeSet, defStyleAttr), NestedScrollView.OnScrollChangeListener {

  /**
   * The composable reads this same list instance, so setData refills it rather than replacing it.
   */
  private val advertParameters = mutableListOf<AdvertParametersComponentViewData>()
  private var amountOfVisibleParameterBlocks: Long = 0
  private var callback: MainParamsComponentController? = null
  /**
   * The view is built and added as a child while the component is constructed, before setData has
   * run.
   */
  private val composeView = ComposeView(rootView.context).apply {
    setContent {
      TorvilioMaterialTheme {
        ParameterBlockList(
          advertParameters = advertParameters,
          amountOfVisibleParameterBlocks = amountOfVisibleParameterBlocks,
          callback = callback
        )
      }
    }
    addView(this)
  }

  /**
   * Метод наполения команента данными
   * @param advertParameters список параметров для рендеринга компонента
   * @param amountOfVisibleParameterBlocks показывать сколько видимых блоков
   * @param callback передаем контроллер для обработки callback
   */
  fun setData(
    advertParameters: List<AdvertParametersComponentViewData>,
    amountOfVisibleParameterBlocks: Long,
    callback: MainParamsComponentController
  ) {
    // Clear first so a repeated setData call replaces the previous blocks instead of appending to
    // them.
    this.advertParameters.clear()
    this.advertParameters.addAll(advertParameters)
    this.amountOfVisibleParameterBlocks = amountOfVisibleParameterBlocks
    this.callback = callback
  }

  override fun onScrollChange(
    nestedScrollView: NestedScrollView,
    scrollX: Int,
    scrollY: Int,
    oldScrollX: Int,
    oldScrollY: Int
  ) {
    // Bottom edge of the visible area, in the scroll view's content coordinates.
    val currentScrollBottomPosition = scrollY + nestedScrollView.height

    detektMainParamsComponentBecomesVisible(currentScrollBottomPosition)
    detektParamsHeightToggleBecomesVisible(currentScrollBottomPosition)
  }

  /**
   * Обнуление колбэков при исчезновении компонента
   */
  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    callback = null
    // Reset so a reattached component does not report the button from stale measurements.
    parametersExpendButtonPositionInRoot = 0f
    parametersExpendButtonHeight = 0
  }

  /**
   * Отдаем callback в случае когда был показан блок в фокусе видимости
   * @param currentScrollBottomPosition позицию скролла
   */
  private fun detektMainParamsComponentBecomesVisible(currentScrollBottomPosition: Int) {
    val firstChildView = composeView.getFirstChildViewOrNull()
    // Fires once the viewport bottom reaches this component's top plus its first child's height,
    // and on every later scroll past that point too.
    if (currentScrollBottomPosition >= this.y + (firstChildView?.height ?: 0)) {
      callback?.onMainParamsShown()
    }
  }

  /**
   * Отдаем callback, когда половина кнопки раскрытия параметров попала в область видимости
   * @param currentScrollBottomPosition позицию скролла
   */
  private fun detektParamsHeightToggleBecomesVisible(currentScrollBottomPosition: Int) {
    // Zero height means the button has not been measured yet, so nothing is reported.
    if (parametersExpendButtonHeight == 0) return
    // Triggers when the viewport bottom passes the button's vertical midpoint; height 40 counts 20
    // below its top.
    if (currentScrollBottomPosition >= this.y + parametersExpendButtonPositionInRoot + parametersExpendButtonHeight / 2) {
      callback?.onMoreParameterButtonShown()
    }
  }
}
