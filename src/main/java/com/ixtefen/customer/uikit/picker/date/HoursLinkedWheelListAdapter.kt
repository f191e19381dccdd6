/*
 * Supplies the hour wheel under a day wheel. Each selected DayPickerBean yields hour beans from 0
 * to 23 stamped with that date. When bygoneExclusive is set and the selected day equals the day of
 * construction, the list starts at the hour captured then, so the current hour stays selectable.
 * defUpLevel and defIndex take the day and hour from defCalendar.
 */
package com.ixtefen.customer.uikit.picker.date

import com.ixtefen.customer.uikit.picker.wheel.IMultiPickerBean
import com.ixtefen.customer.uikit.picker.wheel.adapter.BaseLinkedWheelListAdapter
import java.util.Calendar

/**
 * 日期滚轮选择
 * @param bygoneExclusive 排除已过去时间 默认false
 * @param defCalendar 默认选中时间
 *
 */
class HoursLinkedWheelListAdapter(
    private val bygoneExclusive: Boolean = false,
    private val defCalendar: Calendar
) : BaseLinkedWheelListAdapter<DayPickerBean,HoursPickerBean>() {

    /**
     * "Today" and the current hour are captured once, so an adapter kept past midnight still
     * compares against its creation date.
     */
    private val calendar = Calendar.getInstance()
    private val curYear = calendar[Calendar.YEAR]
    private val curMonth = calendar[Calendar.MONTH]
    private val curDay = calendar[Calendar.DAY_OF_MONTH]
    private val curHour = calendar[Calendar.HOUR_OF_DAY]//current hour

    protected fun getList(upLevelSelect: DayPickerBean?): List<HoursPickerBean> {
        if(upLevelSelect == null){
            return ArrayList()
        }
        val year = upLevelSelect.year
        val month = upLevelSelect.month
        val day = upLevelSelect.day
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DAY_OF_MONTH] = day
        var minNum = 0
        if (bygoneExclusive) {
            if (year == curYear && month == curMonth && day == curDay) {
                // Built at 14:30, today's list runs 14..23, ten items; other days keep all 24.
                minNum = curHour
            }
        }
        val list: MutableList<HoursPickerBean> = ArrayList()
        for (i in minNum..23) {
            list.add(HoursPickerBean(i).also {
                it.year = year
                it.month = month
                it.day = day
            })
        }
        return list
    }

    /**
     * Returns -1 when the default hour was trimmed from the list.
     */
    override fun defIndex(curList: List<HoursPickerBean>): Int {
        curList.forEachIndexed { index, it ->
            if(it.hours == defCalendar[Calendar.HOUR_OF_DAY]){
                return index
            }
        }
        return -1
    }

    override fun defUpLevel(): DayPickerBean? {
        return DayPickerBean(defCalendar[Calendar.DAY_OF_MONTH]).also {
            it.year = defCalendar[Calendar.YEAR]
            it.month = defCalendar[Calendar.MONTH]
        }
    }

    override fun getList(bean: IMultiPickerBean): List<IMultiPickerBean?> {
        // Unchecked bridge: the bean must be a DayPickerBean.
        return getList(bean as DayPickerBean) as List<IMultiPickerBean?>
    }
}
