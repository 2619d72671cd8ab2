/*
 * Turns HTML or plain strings into clickable TextView text. Each URLSpan is swapped for a
 * URLSpanNoUnderline that carries the caller's click callback, and LinkMovementMethod is installed
 * so taps reach the spans. Smaller helpers set or clear compound drawables and empty the text.
 */
package kz.albevo.sdk.util.extension.view

import android.os.Build
import android.text.Html
import android.text.Spannable
import android.text.SpannableString
import android.text.method.LinkMovementMethod
import android.text.style.URLSpan
import android.text.util.Linkify
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat

import kz.albevo.sdk.util.extension.newLinesToHtml
import kz.albevo.sdk.util.presentation.ui.URLSpanNoUnderline

/**
 * Выставляет текст из [htmlText], конвертируя строку в [Spanned].
 * Позволяет перейти по ссылке.
 */
fun TextView.setHtmlText(htmlText: String, onUrlClick: ((String) -> Unit)? = null) {
    // On API N and above the compact mode flag is used; older versions only have the one-argument
    // overload.
    text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(htmlText, Html.FROM_HTML_MODE_COMPACT)
    } else {
        Html.fromHtml(htmlText)
    }
    // Linkify removes every URLSpan of the text before adding its own, so the HTML links are kept
    // aside and put back after it, each in place of what linkify found inside its range.
    val htmlLinks = SpannableString(text)
    // Adds spans for web URLs, email addresses and map addresses found in the visible text.
    Linkify.addLinks(this, Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.MAP_ADDRESSES)
    val linked = SpannableString(text)
    htmlLinks.getSpans(0, htmlLinks.length, URLSpan::class.java).forEach {
        val start = htmlLinks.getSpanStart(it)
        val end = htmlLinks.getSpanEnd(it)
        // getSpans returns every URLSpan that intersects the range, so a linkify span partly
        // overlapping an anchor is dropped too. For an anchor over characters 5..16 whose text is
        // itself a URL, linkify's span there is removed and the anchor's own href wins.
        linked.getSpans(start, end, URLSpan::class.java).forEach(linked::removeSpan)
        linked.setSpan(it, start, end, 0)
    }
    // Must be assigned first, because getStrippedUnderlineSpannable reads the view's current text.
    text = linked
    text = getStrippedUnderlineSpannable(onUrlClick)
    // Without this movement method, taps on the spans do nothing.
    movementMethod = LinkMovementMethod.getInstance()
}

/**
 * The string goes through newLinesToHtml before parsing. No linkify pass runs, so only HTML
 * anchors become links.
 */
fun TextView.setHtmlTextWithoutLinkify(htmlText: String, onUrlClick: ((String) -> Unit)? = null) {
    text = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(htmlText.newLinesToHtml(), Html.FROM_HTML_MODE_COMPACT)
    } else {
        Html.fromHtml(htmlText.newLinesToHtml())
    }
    text = getStrippedUnderlineSpannable(onUrlClick)
    movementMethod = LinkMovementMethod.getInstance()
}

/**
 * Copies the view's current text and replaces each URLSpan over the same range with a
 * URLSpanNoUnderline holding its url and the callback. Text without spans comes back unchanged.
 */
private fun TextView.getStrippedUnderlineSpannable(onUrlClick: ((String) -> Unit)?): Spannable {
    val spannable = SpannableString(text)
    spannable.getSpans(0, spannable.length, URLSpan::class.java).forEach {
        val start = spannable.getSpanStart(it)
        val end = spannable.getSpanEnd(it)
        val url = it.url
        val newSpan = URLSpanNoUnderline(url, onUrlClick)
        spannable.removeSpan(it)
        spannable.setSpan(newSpan, start, end, 0)
    }

    return spannable
}

fun TextView.setUrlSpannable(
    fullText: String,
    highlightedText: String,
    url: String,
    onUrlClick: ((String) -> Unit)?,
) {
    text = getSpannableString(
        fullText,
        highlightedText,
        URLSpanNoUnderline(url, onUrlClick)
    )
    movementMethod = LinkMovementMethod.getInstance()
}

/**
 * Only the first occurrence of sectionText gets the span. For "Read terms and terms" with "terms",
 * indexOf gives 5 and the span covers 5..10. If sectionText is empty or missing, plain text is
 * returned.
 */
private fun getSpannableString(
    spannableText: String,
    sectionText: String,
    sectionForText: URLSpan
): SpannableString {
    val spannableString = SpannableString(spannableText)

    val startIndexOfLink = spannableText.indexOf(sectionText)
    if (startIndexOfLink != -1 &&
        spannableText.length >= sectionText.length && sectionText.isNotEmpty()
    ) {
        spannableString.setSpan(
            sectionForText,
            startIndexOfLink,
            startIndexOfLink + sectionText.length,
            0
        )
    }
    return spannableString
}

/**
 * Устанавливает выбранный [drawableResId] в [TextView] справа от текста.
 *
 * Для удаления установленных Drawable, необходимо вызвать [hideDrawables]
 */
fun TextView.setDrawableEnd(@DrawableRes drawableResId: Int) {
    // Replaces all four compound drawables, so this also clears one set by setDrawableStart.
    setCompoundDrawablesWithIntrinsicBounds(
        null,
        null,
        ContextCompat.getDrawable(context, drawableResId),
        null
    )
}

/**
 * Устанавливает выбранный [drawableResId] в [TextView] слева от текста.
 *
 * Для удаления установленных Drawable, необходимо вызвать [hideDrawables]
 */
fun TextView.setDrawableStart(@DrawableRes drawableResId: Int) {
    setCompoundDrawablesWithIntrinsicBounds(
        ContextCompat.getDrawable(context, drawableResId),
        null,
        null,
        null
    )
}

/**
 * Removes all four compound drawables at once.
 */
fun TextView.hideDrawables() =
    setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)

fun TextView.clear() {
    text = ""
}
