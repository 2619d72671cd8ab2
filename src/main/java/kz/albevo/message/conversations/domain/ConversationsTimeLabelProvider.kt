/*
 * Turns a date into a short label whose pattern depends on how recent the date is. Today shows the
 * time of day, the same week shows the weekday, the current year shows day and month, and anything
 * older shows the full date. The week and year formats use the locale from LocaleRepository. They
 * are rebuilt whenever that repository notifies the observer registered in init. SimpleDateFormat
 * is not thread-safe, so getTimeLabel is synchronized on the instance.
 */
package kz.albevo.message.conversations.domain

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Observable
import java.util.Observer

import kz.albevo.message.domain.TimeLabelProvider
import kz.albevo.sdk.util.DefaultTimeUtils
import kz.albevo.sdk.util.TimeUtils
import kz.albevo.sdk.util.domain.global.application.LocaleRepository

class ConversationsTimeLabelProvider(
    private val timeUtils: TimeUtils = DefaultTimeUtils(),
    private val localeRepository: LocaleRepository
) : TimeLabelProvider {

    /**
     * The today and else formats are created lazily with the default locale and are not rebuilt
     * when the locale changes.
     */
    private val todaySimpleDateFormat by lazy { SimpleDateFormat(TODAY_FORMAT) }
    private var weekSimpleDateFormat = initWeekSimpleDateFormat()
    private var yearSimpleDateFormat = initYearSimpleDateFormat()
    private val elseSimpleDateFormat by lazy { SimpleDateFormat(ELSE_FORMAT) }

    /**
     * The observer is an inner class, so registering it gives the repository a reference to this
     * provider.
     */
    init {
        localeRepository.subscribe(LocaleObserver())
    }

    @Synchronized
    override fun getTimeLabel(date: Date): String =
        when {
            isToday(date) -> todaySimpleDateFormat.format(date)
            isThisWeek(date) -> weekSimpleDateFormat.format(date)
            isCurrentYear(date) -> yearSimpleDateFormat.format(date)
            else -> elseSimpleDateFormat.format(date)
        }

    private fun initWeekSimpleDateFormat() =
        SimpleDateFormat(WEEK_FORMAT, localeRepository.readLocale())

    private fun initYearSimpleDateFormat() =
        SimpleDateFormat(YEAR_FORMAT, localeRepository.readLocale())

    private fun isToday(date: Date): Boolean {
        return timeUtils.isToday(date.time)
    }

    private fun isThisWeek(date: Date): Boolean {
        return timeUtils.isSameWeek(date.time, System.currentTimeMillis())
    }

    private fun isCurrentYear(date: Date): Boolean {
        return timeUtils.isCurrentYear(date.time, System.currentTimeMillis())
    }

    private inner class LocaleObserver : Observer {
        override fun update(o: Observable?, arg: Any?) {
            weekSimpleDateFormat = initWeekSimpleDateFormat()
            yearSimpleDateFormat = initYearSimpleDateFormat()
        }
    }
}
