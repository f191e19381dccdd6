/*
 * Builds and shows a wheel picker whose columns form a linked chain of adapters (year, then month,
 * day, hours and minutes). The bits of dateType decide how deep the chain goes. Both functions
 * build the same chain and give its head, the year adapter, to a MultiPickerView. When the right
 * button is pressed, defCalendar's fields are overwritten in place from each present adapter's
 * selection, and that same Calendar is handed to onClick. An optional bottom bar adds an action
 * that calls onUncertain and then dismisses the picker.
 */
package com.ixtefen.customer.uikit.picker

import android.content.Context
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import com.ixtefen.customer.uikit.R
import com.ixtefen.customer.uikit.picker.date.DayLinkedWheelListAdapter
import com.ixtefen.customer.uikit.picker.date.DayPickerBean
import com.ixtefen.customer.uikit.picker.date.HoursLinkedWheelListAdapter
import com.ixtefen.customer.uikit.picker.date.MinuteLinkedWheelListAdapter
import com.ixtefen.customer.uikit.picker.date.MonthLinkedWheelListAdapter
import com.ixtefen.customer.uikit.picker.date.YearLinkedWheelListAdapter
import com.ixtefen.customer.uikit.picker.wheel.adapter.BaseLinkedWheelListAdapter
import com.dratenia.hlj_dialog.model.XPopBuilder
import com.dratenia.hljcommonlibrary.view_tracker.HljViewTracker
import java.util.Calendar

// dateType bits: 3 = year + month, 7 = + day, 15 = + hours, 31 = + minutes
fun showDatePicker(
    context: Context,
    bygoneExclusive: Boolean = false,
    dateType: Int = 7,
    defCalendar: Calendar = Calendar.getInstance(),
    startYear: Int = 2000,
    maxLimit: Int = 99 - 50,
    custom: BaseLinkedWheelListAdapter<DayPickerBean, *>? = null,
    onUncertain: (() -> Unit)? = null,
    minCalendar: Calendar? = null,
    maxCalendar: Calendar? = null,
    onPopupInit: ((XPopBuilder) -> Unit)? = null,
    onClick: (MultiPickerView, Calendar) -> Boolean
): MultiPickerView {
    // These nullable locals let the confirm handler read each column's selection later. A level
    // stays null when dateType leaves it out.
    var monthAdapter: MonthLinkedWheelListAdapter? = null
    var dayAdapter: DayLinkedWheelListAdapter? = null
    var hoursAdapter: HoursLinkedWheelListAdapter? = null
    var minuteAdapter: MinuteLinkedWheelListAdapter? = null
    val adapter = YearLinkedWheelListAdapter(
        bygoneExclusive,
        startYear,
        maxLimit,
        defCalendar,
        minCalendar,
        maxCalendar
    ).run {
        // `and` binds tighter than `==`, so this tests (dateType and 3) == 3. The checks are
        // nested, so each level needs the one above it. For example, dateType 7 passes the tests
        // for 3 and 7 but fails the one for 15 (7 and 15 = 7), so the chain ends at day. dateType
        // 5 gives 5 and 3 = 1, so only the year column is built.
        if (dateType and 3 == 3) {
            monthAdapter = MonthLinkedWheelListAdapter(
                bygoneExclusive,
                defCalendar,
                minCalendar,
                maxCalendar
            )
            // The `!!` is needed because a local var captured by lambdas can't be smart-cast. The
            // variable was assigned on the line above.
            bindNextLevelAdapter(monthAdapter!!)
            if (dateType and 7 == 7) {
                dayAdapter = DayLinkedWheelListAdapter(
                    bygoneExclusive,
                    defCalendar,
                    minCalendar,
                    maxCalendar
                )
                monthAdapter!!.bindNextLevelAdapter(dayAdapter!!)
                if (dateType and 15 == 15) {
                    hoursAdapter = HoursLinkedWheelListAdapter(bygoneExclusive, defCalendar)
                    dayAdapter!!.bindNextLevelAdapter(hoursAdapter!!)
                    if (dateType and 31 == 31) {
                        minuteAdapter = MinuteLinkedWheelListAdapter(bygoneExclusive, defCalendar)
                        hoursAdapter!!.bindNextLevelAdapter(minuteAdapter!!)
                    }
                    // custom is only chained under the day column when hours are left out. With
                    // hours present, it is logged as an error and not bound.
                    if (custom != null) {
                        Log.e("showDatePicker", "custom暂时不支持和HOURS共存")
                    }
                } else if (custom != null) dayAdapter!!.bindNextLevelAdapter(custom)
            }
        }
        // run returns the year adapter, so `adapter` is the head of the chain.
        this
    }

    val pickerView = MultiPickerView(context)
    // Registered before setAdapter and show, so the callback is in place when the popup is built.
    pickerView.setOnPopupInit(onPopupInit)
    pickerView.setAdapter(adapter)
    // Every field is reset before filling, so columns left out by dateType get fixed values: year
    // 0, month 0, day 1, hour 0, minute 0. For example, with dateType 3 only YEAR and MONTH come
    // from the wheels, and the time is 00:00. Seconds and milliseconds are not touched. The
    // handler's result is whatever onClick returns.
    pickerView.configRightBtn { view ->
        defCalendar.set(Calendar.YEAR, 0)
        defCalendar.set(Calendar.MONTH, 0)
        defCalendar.set(Calendar.DAY_OF_MONTH, 1)
        defCalendar.set(Calendar.HOUR_OF_DAY, 0)
        defCalendar.set(Calendar.MINUTE, 0)
        // A null selection leaves the reset value in place for that field.
        adapter.selectItem?.let { defCalendar.set(Calendar.YEAR, it.year) }
        monthAdapter?.selectItem?.let { defCalendar.set(Calendar.MONTH, it.month) }
        dayAdapter?.selectItem?.let { defCalendar.set(Calendar.DAY_OF_MONTH, it.day) }
        hoursAdapter?.selectItem?.let { defCalendar.set(Calendar.HOUR_OF_DAY, it.hours) }
        minuteAdapter?.selectItem?.let { defCalendar.set(Calendar.MINUTE, it.minute) }
        onClick(view, defCalendar)
    }

    // The bottom bar is only customised when a callback is given.
    if (onUncertain != null) {
        pickerView.customBottomBar {
            // The view is inflated with the bar's parent for layout params, but attachToRoot is
            // false; the lambda returns the view instead.
            val uncertainView = LayoutInflater.from(context).inflate(
                R.layout.layout_data_pick_uncertain,
                it,
                false
            )
            uncertainView.findViewById<View>(R.id.tvUncertain).setOnClickListener { v ->
                HljViewTracker.fireViewClickEvent(v)
                onUncertain()
                pickerView.dismiss()
            }
            uncertainView
        }
    }
    // show comes last, after the adapter, the buttons and the bottom bar are configured.
    pickerView.show()
    return pickerView
}

/**
 * Builds the same chain with nested labeled run blocks. Each level binds itself to its parent
 * through the label and returns `this`, so the assignment gets the new adapter. Unlike
 * showDatePicker, it takes no onPopupInit.
 */
fun showLunarDatePicker(
    context: Context,
    bygoneExclusive: Boolean = false,
    dateType: Int = 7,
    defCalendar: Calendar = Calendar.getInstance(),
    startYear: Int = 2000,
    maxLimit: Int = 99 - 50,
    custom: BaseLinkedWheelListAdapter<DayPickerBean, *>? = null,
    onUncertain: (() -> Unit)? = null,
    minCalendar: Calendar? = null,
    maxCalendar: Calendar? = null,
    onClick: (MultiPickerView, Calendar) -> Boolean
): MultiPickerView {
    var monthAdapter: MonthLinkedWheelListAdapter? = null
    var dayAdapter: DayLinkedWheelListAdapter? = null
    var hoursAdapter: HoursLinkedWheelListAdapter? = null
    var minuteAdapter: MinuteLinkedWheelListAdapter? = null
    val adapter = YearLinkedWheelListAdapter(
        bygoneExclusive,
        startYear,
        maxLimit,
        defCalendar,
        minCalendar,
        maxCalendar
    ).run year@{
        if (dateType and 3 == 3) {
            monthAdapter = MonthLinkedWheelListAdapter(
                bygoneExclusive,
                defCalendar,
                minCalendar,
                maxCalendar
            ).run month@{
                // Inside the month block, a plain `this` is the month adapter, so the label is
                // needed to reach the year adapter.
                this@year.bindNextLevelAdapter(this)
                if (dateType and 7 == 7) {
                    dayAdapter = DayLinkedWheelListAdapter(
                        bygoneExclusive,
                        defCalendar,
                        minCalendar,
                        maxCalendar
                    ).run day@{
                        // The day adapter binds under the month adapter through the month label.
                        this@month.bindNextLevelAdapter(this)
                        if (dateType and 15 == 15) {
                            hoursAdapter = HoursLinkedWheelListAdapter(bygoneExclusive, defCalendar)
                                .run hours@{
                                    this@day.bindNextLevelAdapter(this)
                                    if (dateType and 31 == 31) {
                                        minuteAdapter =
                                            MinuteLinkedWheelListAdapter(bygoneExclusive, defCalendar)
                                                .run {
                                                    this@hours.bindNextLevelAdapter(this)
                                                    this
                                                }
                                    }
                                    // With hours present, custom is only logged. Otherwise the
                                    // else branch below binds it to the day adapter through the
                                    // implicit `this`.
                                    if (custom != null) {
                                        Log.e("showDatePicker", "custom暂时不支持和HOURS共存")
                                    }
                                    this
                                }
                        } else if (custom != null) bindNextLevelAdapter(custom)

                        this
                    }
                }
                this
            }
        }
        // Returns the year adapter as the head of the chain. Inner blocks return their own adapter
        // so the outer var assignments are not left as Unit.
        this
    }

    val pickerView = MultiPickerView(context)
    pickerView.setAdapter(adapter)
    // Same reset-then-fill as above, so left-out columns end up as year 0, month 0, day 1, 00:00.
    pickerView.configRightBtn { view ->
        defCalendar.set(Calendar.YEAR, 0)
        defCalendar.set(Calendar.MONTH, 0)
        defCalendar.set(Calendar.DAY_OF_MONTH, 1)
        defCalendar.set(Calendar.HOUR_OF_DAY, 0)
        defCalendar.set(Calendar.MINUTE, 0)
        adapter.selectItem?.let { defCalendar.set(Calendar.YEAR, it.year) }
        monthAdapter?.selectItem?.let { defCalendar.set(Calendar.MONTH, it.month) }
        dayAdapter?.selectItem?.let { defCalendar.set(Calendar.DAY_OF_MONTH, it.day) }
        hoursAdapter?.selectItem?.let { defCalendar.set(Calendar.HOUR_OF_DAY, it.hours) }
        minuteAdapter?.selectItem?.let { defCalendar.set(Calendar.MINUTE, it.minute) }
        onClick(view, defCalendar)
    }

    if (onUncertain != null) {
        pickerView.customBottomBar {
            val uncertainView = LayoutInflater.from(context).inflate(
                R.layout.layout_data_pick_uncertain,
                it,
                false
            )
            uncertainView.findViewById<View>(R.id.tvUncertain).setOnClickListener { v ->
                HljViewTracker.fireViewClickEvent(v)
                onUncertain()
                pickerView.dismiss()
            }
            uncertainView
        }
    }
    pickerView.show()
    return pickerView
}
