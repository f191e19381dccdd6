/*
 * Supplies the minute wheel under an hour wheel. Each selected HoursPickerBean yields minute beans
 * from 0 to 59 stamped with its date and hour. When bygoneExclusive is set, only the hour that
 * matches the time of construction is trimmed, and it starts at the minute captured then.
 * defUpLevel rebuilds the default hour bean from defCalendar, and defIndex finds its minute.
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
class MinuteLinkedWheelListAdapter(
    private val bygoneExclusive: Boolean = false,
    private val defCalendar: Calendar
) : BaseLinkedWheelListAdapter<HoursPickerBean, MinutePickerBean>() {

    /**
     * Current date, hour and minute are fixed at construction, not re-read on each getList call.
     */
    private val calendar = Calendar.getInstance()
    private val curYear = calendar[Calendar.YEAR]
    private val curMonth = calendar[Calendar.MONTH]
    private val curDay = calendar[Calendar.DAY_OF_MONTH]
    private val curHour = calendar[Calendar.HOUR_OF_DAY]//current hour
    private val curMinute = calendar[Calendar.MINUTE]

    protected fun getList(upLevelSelect: HoursPickerBean?): List<MinutePickerBean> {
        if(upLevelSelect == null){
            return ArrayList()
        }
        val year = upLevelSelect.year
        val month = upLevelSelect.month
        val day = upLevelSelect.day
        val hour = upLevelSelect.hours
        calendar[Calendar.YEAR] = year
        calendar[Calendar.MONTH] = month
        calendar[Calendar.DAY_OF_MONTH] = day
        var minNum = 0
        if (bygoneExclusive) {
            if (year == curYear && month == curMonth && day == curDay && hour == curHour) {
                // Built at 14:30, hour 14 today lists 30..59, thirty items, while hour 15 lists
                // all sixty.
                minNum = curMinute
            }
        }
        val list: MutableList<MinutePickerBean> = ArrayList()
        for (i in minNum..59) {
            list.add(MinutePickerBean(i).also {
                it.year = year
                it.month = month
                it.day = day
                it.hours = hour
            })
        }
        return list
    }

    /**
     * Returns -1 when the default minute is not in the list.
     */
    override fun defIndex(curList: List<MinutePickerBean>): Int {
        curList.forEachIndexed { index, it ->
            if(it.minute == defCalendar[Calendar.MINUTE]){
                return index
            }
        }
        return -1
    }

    override fun getList(bean: IMultiPickerBean): List<IMultiPickerBean?> {
        // Unchecked bridge: the bean must be an HoursPickerBean.
        return getList(bean as HoursPickerBean) as List<IMultiPickerBean?>
    }

    override fun defUpLevel(): HoursPickerBean? {
        return HoursPickerBean(defCalendar[Calendar.HOUR_OF_DAY]).also {
            it.year = defCalendar[Calendar.YEAR]
            it.month = defCalendar[Calendar.MONTH]
            it.day = defCalendar[Calendar.DAY_OF_MONTH]
            it.hours = defCalendar[Calendar.HOUR_OF_DAY]
        }
    }
}
