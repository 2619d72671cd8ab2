/*
 * A list row that inflates a layout with a title, a subtitle, a counter and an arrow icon. These
 * are filled from XML attributes at construction and can later be replaced through setText. Click
 * handling is attached to the inner container view, not to the row itself. Only the arrow is
 * optional: without its attribute, it keeps whatever image the layout gives it.
 */
package kz.albevo.kolesadesign.lists_items

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import kz.albevo.kolesadesign.R

/**
 * The same zero is used for the default style arguments of obtainStyledAttributes and as the "no
 * arrow resource" sentinel.
 */
private const val ORDER_COUNT = 0

@Deprecated("View system is deprecated, consider switching to the Compose equivalent")
class CounterWithDoubleTextView @JvmOverloads constructor(
  context: Context,
  attrs: AttributeSet? = null,
  defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

  private val titleView: TextView
  private val subtitleView: TextView
  private val arrowView: ImageView
  private val counterView: TextView
  private val containerView: ViewGroup

  init {
    inflate(context, R.layout.layout_counter_with_double_text_item_view, this)

    titleView = findViewById(R.id.layout_counter_with_double_text_title)
    subtitleView = findViewById(R.id.layout_counter_with_double_text_subtitle)
    arrowView = findViewById(R.id.layout_counter_with_double_text_arrow)
    counterView = findViewById(R.id.layout_counter_with_double_text_counter)
    containerView = findViewById(R.id.layout_counter_with_double_text_container)

    setupAttributes(attrs)
  }

  /**
   * counter is shown as its decimal text, so 12 appears as "12".
   */
  fun setText(title: String, subtitle: String, counter: Int) {
    titleView.text = title
    subtitleView.text = subtitle
    counterView.text = counter.toString()
  }

  /**
   * Устанавливает обработчик тапов на счетчик
   */
  fun setClickListener(onClick: OnClickListener) {
    containerView.setOnClickListener(onClick)
  }

  private fun setupAttributes(attrs: AttributeSet?) {
    val typedArray = context.theme.obtainStyledAttributes(
        attrs, R.styleable.CounterWithDoubleTextView, ORDER_COUNT, ORDER_COUNT
    )
    typedArray.apply {
      try {
        val title = getString(R.styleable.CounterWithDoubleTextView_title)
        titleView.text = title

        val subtitle = getString(R.styleable.CounterWithDoubleTextView_subtitle)
        subtitleView.text = subtitle

        // Here the counter is read as a raw string, whereas setText takes an Int.
        val counter = getString(R.styleable.CounterWithDoubleTextView_counter)
        counterView.text = counter

        val arrow = getResourceId(R.styleable.CounterWithDoubleTextView_arrow, ORDER_COUNT)
        // Returning inside try still runs the finally block, so the array is recycled even when no
        // arrow is given.
        if (arrow == ORDER_COUNT) return
        arrowView.setImageDrawable(resources.getDrawable(arrow))
      } finally {
        recycle()
      }
    }
  }
}
