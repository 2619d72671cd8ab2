/*
 * Shows an advert's parameter blocks inside a classic Android layout and reports scroll milestones
 * to a controller. setData fills Compose state that the hosted ComposeView reads, and
 * ParameterBlockList renders either the first few blocks or all of them. onScrollChange compares
 * the bottom edge of the scroll viewport with this view's position to call onMainParamsShown and
 * onMoreParameterButtonShown. The expand button writes its measured height and root position into
 * file-level variables, and the scroll check reads them, so the button must be laid out before
 * that check does anything. Until setData supplies a controller, and after detach, callbacks are
 * skipped because the controller is null.
 */
package kz.dalbebex.advert.details.presentation.component.advertparams

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import androidx.compose.ui.platform.ComposeView
import androidx.core.widget.NestedScrollView
import kz.albevo.compose.kolesadesign.theme.TorvilioMaterialTheme
import kz.albevo.kolesadesign.utils.getFirstChildViewOrNull
import kz.dalbebex.advert.details.presentation.component.mainparams.MainParamsComponentController
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.positionInRoot
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.LineHeightStyle
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import kz.albevo.compose.kolesadesign.flowlayout.FlowRow
import kz.dalbebex.R
import kz.dalbebex.advert.details.domain.model.AdvertParameterBlockType

class AdvertParamsComponent @JvmOverloads constructor(
  context: Context,
  attributeSet: AttributeSet? = null,
  defStyleAttr: Int = 0,
) : LinearLayout(context, attributeSet, defStyleAttr), NestedScrollView.OnScrollChangeListener {

  /**
   * The composable reads this same list instance, so setData refills it rather than replacing it.
   * The list and the fields below are Compose state, so a setData after composition recomposes.
   */
  private val advertParameters = mutableStateListOf<AdvertParametersComponentViewData>()
  /**
   * Number of leading blocks shown while collapsed; with 5 blocks and a value of 2, blocks 0 and 1
   * render, followed by the expand button.
   */
  private var amountOfVisibleParameterBlocks: Long by mutableStateOf(0L)
  /**
   * Nullable so that detach can drop the controller; every call goes through ?. and does nothing
   * while it is null.
   */
  private var callback: MainParamsComponentController? by mutableStateOf(null)
  /**
   * The setContent lambda reads the three state fields above, so a change to any of them
   * recomposes the list.
   */
  private val composeView = ComposeView(rootView.context).apply {
    setContent {
      TorvilioMaterialTheme {
        ParameterBlockList(
          parameterBlockList = advertParameters,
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
    this.advertParameters.clear()
    this.advertParameters.addAll(advertParameters)
    // A value of 0 with a non-empty list renders no blocks while collapsed, only the expand
    // button.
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
    // Bottom edge of the visible area in scroll-content coordinates; for example, scrollY 300 in a
    // 1000 px tall NestedScrollView gives 1300.
    val currentScrollBottomPosition = scrollY + nestedScrollView.height

    // Both checks run on every scroll event, and neither records that it already fired, so a
    // callback is repeated on each event while its condition holds.
    detektMainParamsComponentBecomesVisible(currentScrollBottomPosition)
    detektParamsHeightToggleBecomesVisible(currentScrollBottomPosition)
  }

  /**
   * Обнуление колбэков при исчезновении компонента
   */
  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // Zeroing the height makes detektParamsHeightToggleBecomesVisible return early until the
    // button is measured again.
    callback = null
    parametersExpendButtonPositionInRoot = 0f
    parametersExpendButtonHeight = 0
  }

  /**
   * Отдаем callback в случае когда был показан блок в фокусе видимости
   * @param currentScrollBottomPosition позицию скролла
   */
  private fun detektMainParamsComponentBecomesVisible(currentScrollBottomPosition: Int) {
    val firstChildView = composeView.getFirstChildViewOrNull()
    // The threshold is this view's y in its parent plus the height of the ComposeView's first
    // child (0 when there is none); for example, y 800 and height 400 fire once the bottom reaches
    // 1200.
    if (currentScrollBottomPosition >= this.y + (firstChildView?.height ?: 0)) {
      callback?.onMainParamsShown()
    }
  }

  /**
   * Отдаем callback, когда половина кнопки раскрытия параметров попала в область видимости
   * @param currentScrollBottomPosition позицию скролла
   */
  private fun detektParamsHeightToggleBecomesVisible(currentScrollBottomPosition: Int) {
    // A height of 0 means the button has not been laid out since the last reset, or is not shown
    // at all, so no position is known yet.
    if (parametersExpendButtonHeight == 0) return
    // The threshold is the button's midpoint, using integer division of its height; for example, y
    // 800, root position 600f and height 132 give 800 + 600 + 66 = 1466.
    if (currentScrollBottomPosition >= this.y + parametersExpendButtonPositionInRoot + parametersExpendButtonHeight / 2) {
      callback?.onMoreParameterButtonShown()
    }
  }
}

private const val PART_OF_PARAMS_HEIGHT_TOGGLE = 2

// Last measured height and vertical position in root of the expand button
private var parametersExpendButtonHeight = 0
/**
 * These are top-level private values, so every AdvertParamsComponent in the process shares them;
 * ParametersExpendButton overwrites them on each layout pass, and onDetachedFromWindow resets
 * them.
 */
private var parametersExpendButtonPositionInRoot = 0f

/**
 * Renders the parameter blocks with a local collapsed or expanded state and shows the toggle
 * button only when some blocks are hidden.
 */
@Composable
fun ParameterBlockList(
    parameterBlockList: List<AdvertParametersComponentViewData>,
    amountOfVisibleParameterBlocks: Long,
    callback: MainParamsComponentController?
) {
    // Remembered per composition and starts collapsed; setData does not reset it, so new data
    // keeps the current expanded state.
    var expended by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier.padding(vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // return@forEachIndexed skips only the current element, so every index is visited; while
        // collapsed, only indices below the limit render.
        parameterBlockList.forEachIndexed { i, it ->
            if (expended || i < amountOfVisibleParameterBlocks) {
                AdvertParameterBlock(parametersBlockData = it)
            } else {
                return@forEachIndexed
            }
        }

        // The Int size is compared with the Long limit; for example, 2 blocks with a limit of 2
        // show no button, while 3 blocks do.
        if (parameterBlockList.size > amountOfVisibleParameterBlocks) {
            // Each click flips the state, and onMainParamsExpanded is called only on the switch to
            // expanded, never on collapse.
            ParametersExpendButton(
                expanded = expended,
                onExpendClick = {
                    expended = !expended
                    if (expended) callback?.onMainParamsExpanded()
                }
            )
        }
    }
}

@Composable
fun AdvertParameterBlock(
    parametersBlockData: AdvertParametersComponentViewData
) {
    Column(
        modifier = Modifier.padding(horizontal = 16.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        AdvertParametersBlockTitle(title = parametersBlockData.title)
        // Icon blocks become rows with an icon, tag blocks become chips in a flow layout, and any
        // other type leaves only the title above an empty Spacer.
        when (parametersBlockData.advertParameterBlockType) {
            AdvertParameterBlockType.IconParameter -> {
                AdvertParametersWithIcon(parameters = parametersBlockData.parameters)
            }
            AdvertParameterBlockType.TagParameter -> {
                AdvertParametersWithTag(parameters = parametersBlockData.parameters)
            }
            else -> Spacer(modifier = Modifier)
        }
    }
}

@Composable
fun AdvertParametersBlockTitle(
    title: String
) {
    Text(
        modifier = Modifier.padding(top = 24.dp),
        text = title,
        color = colorResource(id = R.color.dalbebex_yellow_text_primary),
        fontSize = 18.sp,
        fontWeight = FontWeight.Medium,
        letterSpacing = 0.sp
    )
}

@Composable
fun AdvertParametersWithIcon(
    parameters: List<AdvertParameterItemViewData>
) {
    parameters.forEach {
        // Items with null text are skipped completely, even when they have an icon URL.
        it.text?.let { text ->
            Row(
                modifier = Modifier.padding(top = 16.dp),
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.Top
            ) {
                // The icon is fixed at 24 by 24 dp and has no content description, so
                // accessibility services read only the text next to it.
                AsyncImage(
                    modifier = Modifier
                        .height(24.dp)
                        .width(24.dp),
                    model = it.iconUrl,
                    contentDescription = null
                )
                Text(
                    modifier = Modifier.padding(start = 16.dp, top = 2.dp, end = 16.dp),
                    text = text,
                    color = colorResource(id = R.color.dalbebex_yellow_text_primary),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    lineHeight = 24.sp
                )
            }
        }
    }
}

@Composable
fun AdvertParametersWithTag(
    parameters: List<AdvertParameterItemViewData>
) {
    FlowRow(
        modifier = Modifier.padding(top = 8.dp)
    ) {
        // The outer padding spaces the chips apart, while clip, background and the inner padding
        // form the chip itself; items with null text produce no chip.
        parameters.forEach {
            it.text?.let { text ->
                Text(
                    modifier = Modifier
                        .padding(top = 8.dp, end = 8.dp)
                        .clip(RoundedCornerShape(4.dp))
                        .background(colorResource(id = R.color.default_background))
                        .padding(start = 6.dp, end = 6.dp, top = 2.dp, bottom = 2.dp),
                    text = text,
                    color = colorResource(id = R.color.dalbebex_yellow_text_primary),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                    style = TextStyle(
                        lineHeight = 24.sp,
                        platformStyle = PlatformTextStyle(includeFontPadding = false),
                        lineHeightStyle = LineHeightStyle(
                            alignment = LineHeightStyle.Alignment.Center,
                            trim = LineHeightStyle.Trim.None
                        )
                    )
                )
            }
        }
    }
}

@Composable
fun ParametersExpendButton(
    expanded: Boolean,
    onExpendClick: () -> Unit
) {
    // Remembered so that the same interaction source, and therefore the ripple state, survives
    // recomposition.
    val interactionSource = remember { MutableInteractionSource() }
    val indication = ripple(
        color = Color.Black
    )
    // The icon and the label below both follow the expanded flag, so the button shows hide or show
    // all to match the current state.
    val icon = if (expanded) {
        R.drawable.ic_arrow_small_top
    } else {
        R.drawable.ic_arrow_small_bottom
    }
    val text = if (expanded) {
        R.string.fragment_advert_details_parameters_hide
    } else {
        R.string.fragment_advert_details_parameters_show_all
    }

    // The top padding sits outside the clickable area, while the horizontal padding and the 44 dp
    // height sit inside it, so the ripple covers the full row width but not the gap above.
    Row(
        modifier = Modifier
            .padding(top = 8.dp)
            .clickable(
                interactionSource = interactionSource,
                indication = indication,
                onClick = onExpendClick
            )
            .padding(start = 16.dp, end = 16.dp)
            .height(44.dp)
            .fillMaxWidth()
            .onGloballyPositioned { coord ->
                parametersExpendButtonHeight = coord.size.height
                // The height is in pixels and the y position is relative to the compose root; both
                // feed the midpoint check in detektParamsHeightToggleBecomesVisible.
                parametersExpendButtonPositionInRoot = coord.positionInRoot().y
            },
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            modifier = Modifier.padding(top = 10.dp, bottom = 10.dp, end = 8.dp),
            text = stringResource(id = text),
            color = colorResource(R.color.dalbebex_yellow_accent),
            fontSize = 16.sp,
            fontWeight = FontWeight.Normal
        )
        Icon(
            modifier = Modifier
                .padding(8.dp)
                .height(24.dp)
                .width(24.dp),
            painter = painterResource(id = icon),
            contentDescription = null,
            tint = colorResource(R.color.dalbebex_yellow_accent)
        )
    }
}
