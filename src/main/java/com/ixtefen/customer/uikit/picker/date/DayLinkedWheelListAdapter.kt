/*
 * Supplies the day wheel under a month wheel. For a selected MonthPickerBean it lists day beans
 * for that month, and when bygoneExclusive is set it trims them to the window between minCalendar
 * (or the creation time) and maxCalendar. defUpLevel and defIndex give the month and day from
 * defCalendar so the linked wheels open on it. One Calendar instance is reused for every month
 * lookup.
 */
package com.ixtefen.customer.uikit.picker.date

import com.ixtefen.customer.uikit.picker.wheel.IMultiPickerBean
import com.ixtefen.customer.uikit.picker.wheel.adapter.BaseLinkedWheelListAdapter
import java.util.Calendar

/**
 * 日期滚轮选择
 * @param bygoneExclusive 排除已过去时间 默认false
 * @param defCalendar 默认选中时间
 * @param minCalendar 最小可选时间
 * @param maxCalendar 最大可选时间
 *
 */
class DayLinkedWheelListAdapter(
    private val bygoneExclusive: Boolean = false,
    private val defCalendar: Calendar,
    private val minCalendar: Calendar? = null,
    private val maxCalendar: Calendar? = null
) : BaseLinkedWheelListAdapter<MonthPickerBean,DayPickerBean>() {


    /**
     * The clone keeps later field changes off the caller's minCalendar; without minCalendar, the
     * time of construction is the lower bound.
     */
    private val calendar = (minCalendar?.clone() as? Calendar) ?: Calendar.getInstance()
    private val minYear = calendar[Calendar.YEAR]
    private val minMonth = calendar[Calendar.MONTH]
    private val minDay = calendar[Calendar.DAY_OF_MONTH]

    private val maxYear = maxCalendar?.get(Calendar.YEAR)
    private val maxMonth = maxCalendar?.get(Calendar.MONTH)
    private val maxDay = maxCalendar?.get(Calendar.DAY_OF_MONTH)

    protected fun getList(upLevelSelect: MonthPickerBean?): List<DayPickerBean> {
        if(upLevelSelect == null){
            return ArrayList()
        }
        val year = upLevelSelect.year
        val month = upLevelSelect.month
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month)
        // Pinning the day to 1 stops a leftover day such as 31 from pushing a shorter month into
        // the next when the calendar recomputes.
        calendar.set(Calendar.DAY_OF_MONTH, 1)
        // February 2024 gives 29, for example.
        var maxNum = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
        var minNum = 1
        // The min/max bounds apply only here; without bygoneExclusive the whole month is listed
        // even outside them.
        if (bygoneExclusive) {
            if (year < minYear) {
                return emptyList()
            } else if (year == minYear) {
                if (month == minMonth) {
                    // With a minimum of 15 March, March of that year lists 15 through 31.
                    minNum = minDay
                } else if (month < minMonth) {
                    return emptyList()
                }
            }
            // Months after maxMonth in maxYear are empty, and maxMonth itself ends at maxDay.
            if (maxYear != null && year > maxYear) {
                return emptyList()
            } else if (maxYear != null && year == maxYear) {
                if (maxMonth != null && month == maxMonth) {
                    if (maxDay != null) {
                        maxNum = maxDay
                    }
                } else if (maxMonth != null && month > maxMonth) {
                    return emptyList()
                }
            }
        }
        val list: MutableList<DayPickerBean> = ArrayList()
        // When minNum exceeds maxNum the range is empty and an empty list is returned.
        for (i in minNum..maxNum) {
            list.add(DayPickerBean(i).also {
                it.year = year
                it.month = month
            })
        }
        return list
    }

    override fun defUpLevel(): MonthPickerBean? {
        return MonthPickerBean(defCalendar[Calendar.MONTH]).also {
            it.year = defCalendar[Calendar.YEAR]
        }
    }

    /**
     * Returns -1 when defCalendar's day is not in the list, such as a default day that the minimum
     * trimmed away.
     */
    override fun defIndex(curList: List<DayPickerBean>): Int {
        curList.forEachIndexed { index, it ->
            if(it.day == defCalendar[Calendar.DAY_OF_MONTH]){
                return index
            }
        }
        return -1
    }

    override fun getList(bean: IMultiPickerBean): List<IMultiPickerBean?> {
        // Unchecked bridge from the generic entry point: a bean that is not a MonthPickerBean
        // throws ClassCastException.
        return getList(bean as MonthPickerBean) as List<IMultiPickerBean?>
    }
}
