/*
 * Provides a two-wheel hour/minute picker that setViewType configures for one of four modes: cook
 * time in one-minute steps, half-hour steps, ten-minute steps, or a 24-hour clock. Each mode
 * installs value-change listeners on both wheels. These listeners store the latest wheel values in
 * hour and min and report a total in minutes to the caller's listener, adding mStartValue as an
 * offset in the cook-time modes. When a cook-time selection hits zero or goes past the end value,
 * the scroll helpers post delayed messages to SrollerHander, which moves a wheel, and start a
 * shared 200 ms interval that keeps re-checking. setArrayValues and its two variants fill a wheel
 * with zero-padded labels and pick its starting index.
 */
package com.ixtero.galanzcook.cookmode.widget

import android.content.Context
import android.os.Handler
import android.os.Message
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.ixtero.galanzcook.R
import com.ixtero.galanzcook.constant.ModeTimeControl
import com.ixtero.xlog.XLog
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit

/**
 * 双滚轮时间选择控件
 */
class DoubleWheelView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) :
    LinearLayout(context, attrs, defStyleAttr) {
    val TAG = "DoubleWheelView"
    lateinit var mTimeCallback: OnTimeCallback
    /**
     * Written only by the clock mode's raw listeners, holding the parsed label of the newly picked
     * hour item.
     */
    var hourCallbackValue: Int = 0
    var minuteCallbackValue: Int = 0
    /**
     * Latest hour wheel value, -1 until that wheel reports. It is volatile because the interval
     * callback reads it on an io thread.
     */
    @Volatile var hour = -1
    /**
     * Latest minute wheel value, or minute step index in the half-hour and ten-minute modes, -1
     * until that wheel reports.
     */
    @Volatile var min = -1
    /**
     * Offset in minutes that is added to every emitted total. It is only non-zero when the start
     * value passed in is above 60, or at least 60 for the plain cook-time style.
     */
    @Volatile var mStartValue = 0

    /**
     * This is only created while it is still null, so at most one 200 ms polling interval runs
     * at a time for this view. Later calls just post another scroll message.
     */
    var subscribe: Disposable? = null
    /**
     * Receives the delayed scroll messages. It is created in init, so the no-argument Handler
     * binds to the looper of the thread that constructs the view.
     */
    var mScrollHandler: SrollerHander? = null
    /**
     * The wheel the polling interval acts on. Each scroll helper overwrites it, so the single
     * interval always follows the most recently flagged wheel.
     */
    @Volatile var needHandlePicker: NumberPickerView? = null
    var hourHalf = 0
    var minuteHalf = 0
    var mOldHourHalf = 0
    var mOldMinuteHalf = 0
    var mSelecetedHour = false
    var mSelecetedMinute = false

    /**
     * The layout must be inflated here, before any of the findViewById lookups in the other
     * methods can succeed.
     */
    init {
        orientation = HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.layout_double_wheelview, this)
        mScrollHandler = SrollerHander()
    }

    /**
     * Disposing stops the polling interval, and clearing the field lets a scroll helper start a
     * new one if the view is attached again.
     */
    override fun onDetachedFromWindow() {
        subscribe?.dispose()
        subscribe = null
        super.onDetachedFromWindow()
    }

    fun setHot(value: Int) {
    }

    fun color(idRes: Int): Int {
        return ContextCompat.getColor(context, idRes)
    }

    /**
     * TYPE_* values select the mode in setViewType, and HANDLER_* values are the message what
     * codes handled by SrollerHander.
     */
    companion object{
        public const val TYPE_COOKTIME:Int = 1
        public const val TYPE_COOKTIME_HALF_HOUR:Int = 2
        public const val TYPE_COOKTIME_TEN_MIN:Int = 3
        public const val TYPE_CLOCK:Int = 4
        public const val HANDLER_NEXT_VALUE:Int = 5
        public const val HANDLER_OVER_MAX_VALUE:Int = 6
        public const val HANDLER_OVER_MAX_VALUE_TEN_MIN = 7
        class SrollerHander : Handler(){
            override fun handleMessage(msg: Message) {
                super.handleMessage(msg)
                when(msg.what){
                    // Scrolls to one below arg1. scrollByOverMaxValue always sends arg1 = 1, so
                    // the minute wheel goes to 0, dropping the half hour.
                    HANDLER_OVER_MAX_VALUE ->{
                        (msg.obj as NumberPickerView).smoothScrollToValue(msg.arg1 - 1)
                    }
                    // Scrolls one past arg1 to move a wheel off a zero total. The polling path
                    // passes 0, so the target is 1.
                    HANDLER_NEXT_VALUE ->{
                        (msg.obj as NumberPickerView).smoothScrollToValue(msg.arg1 + 1)
                    }
                    // Scrolls straight to arg1, which already holds the minute index of the
                    // maximum.
                    HANDLER_OVER_MAX_VALUE_TEN_MIN ->{
                        (msg.obj as NumberPickerView).smoothScrollToValue(msg.arg1 )
                    }

                }
            }

        }
    }
    /**
     * startValueHour and endValueHour are treated as minutes by the style methods, which divide
     * them by 60 for the hour wheel. An empty tips hides the description and adds top padding;
     * otherwise the text is shown.
     */
    fun setViewType(viewType: Int, startValueHour: Int = 0, endValueHour: Int = 0, selectedValue: Int = 0, tips: String = "", listener: NumberPickerView.OnValueChangeListener){
        setVisibility(VISIBLE)
        when(viewType){
            TYPE_COOKTIME ->{
                setCookTimeStyle(endValueHour, startValueHour, selectedValue, listener)
                if (tips.isEmpty()){
                    setNoTextStytle()
                }
                else{
                    findViewById<TextView>(R.id.textDes).setText(tips)
                }
            }
            TYPE_COOKTIME_HALF_HOUR ->{
                setCookTimeHalfHourStyle(endValueHour, startValueHour, listener, selectedValue)
                if (tips.isEmpty()){
                    setNoTextStytle()
                }
                else{
                    findViewById<TextView>(R.id.textDes).setText(tips)
                }
            }
            TYPE_COOKTIME_TEN_MIN ->{
                setCookTimeTenMinStyle(endValueHour, startValueHour, listener, selectedValue)
                if (tips.isEmpty()){
                    setNoTextStytle()
                }
                else{
                    findViewById<TextView>(R.id.textDes).setText(tips)
                }
            }
            // Clock mode has no offset, clamping or automatic scrolling. Hours run 0 to 23,
            // minutes 0 to 59, and the listeners are set before the values.
            TYPE_CLOCK ->{
                setColorIntSelected(R.color.numpicker_selected_color, R.color.numpicker_unselected_color)
                if (tips.isEmpty()){
                    setNoTextStytle()
                }
                else{
                    findViewById<TextView>(R.id.textDes).setText(tips)
                }
                findViewById<NumberPickerView>(R.id.pickerHours).setOnValueChangedListener(object : NumberPickerView.OnValueChangeListener {
                    override fun onValueChange(current: Int) {
                        XLog.tag(TAG).e("pickerMinutes print result hour = $current & minute = $min")
                        hour = current
                        // A wheel that has not reported yet counts as 0, so the first hour change
                        // already emits a total.
                        if (min == -1){
                            min = 0
                        }
                        // A last minute stored in ModeTimeControl overrides the local min when it
                        // is not -1. Example: current 8 with mLastMinuted 15 emits 8 * 60 + 15 =
                        // 495.
                        if (ModeTimeControl.mLastMinuted !=-1){
                            min = ModeTimeControl.mLastMinuted
                        }
                        if (hour >= 0 && min >= 0) {
                            listener.onValueChange(hour * 60 + min)
                        }
                    }
                })
                findViewById<NumberPickerView>(R.id.pickerMinutes).setOnValueChangedListener(object : NumberPickerView.OnValueChangeListener {
                    override fun onValueChange(current: Int) {
                        XLog.tag(TAG).e("pickerMinutes print result minute = $current & hour = $hour")
                        min = current
                        if (hour == -1){
                            hour = 0
                        }
                        // The minute listener takes the stored last hour the same way when
                        // mLastHoured is not -1.
                        if (ModeTimeControl.mLastHoured != -1){
                            hour = ModeTimeControl.mLastHoured
                        }
                        if (hour >= 0 && min >= 0) {
                            listener.onValueChange(hour * 60 + min)
                        }
                    }
                })
                // selectedValue is in minutes and is split between the wheels. Example: 605 picks
                // hour index 10 and minute index 5.
                findViewById<NumberPickerView>(R.id.pickerHours).let { pickerView ->
                    setArrayValues(pickerView, 23, 0, 1, selectedValue/60)
                }
                findViewById<NumberPickerView>(R.id.pickerMinutes).let { pickerView ->
                    setArrayValues(pickerView, 59, 0, 1, selectedValue%60)
                }
                findViewById<NumberPickerView>(R.id.pickerHours).setOnValueChangedListenerRelativeToRaw(object :
                    NumberPickerView.OnValueChangeListenerRelativeToRaw{
                    override fun onValueChangeRelativeToRaw(
                        picker: NumberPickerView?,
                        oldPickedIndex: Int,
                        newPickedIndex: Int,
                        displayedValues: Array<out String>?
                    ) {
                        XLog.tag(TAG).e("time result pickerHours11 old = $oldPickedIndex & new = $newPickedIndex")
                        // Parses the displayed label, so "07" stores 7. This throws if
                        // displayedValues is null.
                        hourCallbackValue = displayedValues!![newPickedIndex].toInt()
                    }
                })
                findViewById<NumberPickerView>(R.id.pickerMinutes).setOnValueChangedListenerRelativeToRaw(object :
                    NumberPickerView.OnValueChangeListenerRelativeToRaw{
                    override fun onValueChangeRelativeToRaw(
                        picker: NumberPickerView?,
                        oldPickedIndex: Int,
                        newPickedIndex: Int,
                        displayedValues: Array<out String>?
                    ) {
                        XLog.tag(TAG).e("time result pickerMinutes22 old = $oldPickedIndex & new = $newPickedIndex")
                        minuteCallbackValue = displayedValues!![newPickedIndex].toInt()
                    }

                })
            }
        }
    }
    //小时 + 十分钟步进
    private fun setCookTimeTenMinStyle(endValue: Int, startValue: Int, listener: NumberPickerView.OnValueChangeListener, selectedValue: Int){
        mStartValue = if (startValue > 60) startValue else 0
        XLog.tag(TAG).d("!!startValue:$startValue，selectedValue:$selectedValue")
        findViewById<NumberPickerView>(R.id.pickerHours).setOnValueChangedListener(object : NumberPickerView.OnValueChangeListener{
            override fun onValueChange(current: Int) {
                hour = current
                var mHour = hour
                // With both wheels at 0, the hour listener substitutes one hour, emitting
                // mStartValue + 60 instead of a zero total.
                if(hour == 0 && min == 0){
                    mHour = 1
                }
                var mMin = min
                // Example with endValue 150 and mStartValue 0: hour 2 and min 4 give 160 > 150, so
                // the minute part is dropped and 120 is emitted. Hour 2 and min 3 give exactly
                // 150, which is emitted unchanged.
                if(endValue < mStartValue+(hour*60+min*10)){
                    //避免超过最大值
                    mMin = 0
                }
                if(hour >= 0 && min >= 0) {
                    listener.onValueChange(mStartValue+mHour * 60 + mMin * 10)
                }
                XLog.tag(TAG).d("!!selectedValue:${hour*60+min*10}")
                // Both corrections run after the emit. scrollByDouble0 nudges a zero total off 0,
                // and the over-max check moves the minute wheel to the maximum's minute index.
                scrollByDouble0(current, findViewById<NumberPickerView>(R.id.pickerHours))
                scrollByOverMaxValueTenMinStyle(mStartValue+(hour*60+min*10), endValue, findViewById<NumberPickerView>(R.id.pickerMinutes))
            }
        })
        findViewById<NumberPickerView>(R.id.pickerMinutes).setOnValueChangedListener(object : NumberPickerView.OnValueChangeListener{
            override fun onValueChange(current: Int) {
                min = current
                var mHour = hour
                var mMin = min
                // In the minute listener, a zero total is emitted as mStartValue + 10, one
                // ten-minute step.
                if (hour == 0 && min == 0) {
                    mMin = 1
                }//时间为0时取最小单位
                if(endValue < mStartValue+(hour*60+min*10)){
                    //避免超过最大值
                    mMin = 0
                }
                if(hour >= 0 && min >= 0) {
                    listener.onValueChange(mStartValue+mHour * 60 + mMin * 10)
                }
                XLog.tag(TAG).d("!! minutes selectedValue:${hour*60+min*10}")
                scrollByDouble0(current, findViewById<NumberPickerView>(R.id.pickerMinutes))
                scrollByOverMaxValueTenMinStyle(mStartValue+(hour*60+min*10), endValue, findViewById<NumberPickerView>(R.id.pickerMinutes))
            }
        })
        // The selection is clamped into [startValue, endValue] before it is split. Example:
        // selected 200 with end 150 becomes 150, giving hour index 2 and minute remainder 30,
        // which is index 3.
        var selectedValueTmp = selectedValue
        if(selectedValueTmp < startValue){
            selectedValueTmp = startValue
        }
        if(selectedValueTmp > endValue){
            selectedValueTmp = endValue
        }
        // The hour index is selectedValueTmp / 60 without subtracting startValue / 60. With
        // startValue 0, this index equals the hour shown.
        findViewById<NumberPickerView>(R.id.pickerHours).let { pikerView ->
            setArrayValues(pikerView, endValue/60, startValue/60, 1, (selectedValueTmp/60))
        }
        findViewById<NumberPickerView>(R.id.pickerMinutes).let { pickerView ->
            setTenMinStyleArrayValues(pickerView, 50, 0, 10, selectedValueTmp-(selectedValueTmp/60)*60)
        }
    }

    //小时 + 半小时步进
    private fun setCookTimeHalfHourStyle(endValue: Int, startValue: Int, listener: NumberPickerView.OnValueChangeListener, selectedValue: Int){
        mStartValue = if (startValue > 60) startValue else 0
        XLog.tag(TAG).d("!!startValue:$startValue，selectedValue:$selectedValue")
        findViewById<NumberPickerView>(R.id.pickerHours).setOnValueChangedListener(object :NumberPickerView.OnValueChangeListener{
            override fun onValueChange(current: Int) {
                hour = current
                var mHour = hour
                // In the hour listener, a zero total becomes mStartValue + 60. The minute listener
                // instead uses mStartValue + 30.
                if (hour == 0 && min == 0) {
                    mHour = 1
                }//时间为0时取最小单位
                var mMin = min
                // Example with endValue 120 and mStartValue 0: hour 2 and min 1 give 150 > 120, so
                // 120 is emitted and the minute wheel is scrolled back to index 0.
                if(endValue < mStartValue + ((hour * 60) + (min*30))){
                    //避免超过最大值
                    mMin = 0
                }
                XLog.tag(TAG).d("pickerHours TYPE_COOKTIME_HALF_HOUR mStartValue${mStartValue},mHour:$mHour,mMin:$mMin")
                if(hour >= 0 && min >= 0) {
                    listener.onValueChange(mStartValue+(mHour * 60 + mMin*30))
                }

                scrollByDouble0(current, findViewById<NumberPickerView>(R.id.pickerHours))
                scrollByOverMaxValue(mStartValue+(hour * 60 + min * 30), endValue, findViewById<NumberPickerView>(R.id.pickerMinutes))

            }
        })
        findViewById<NumberPickerView>(R.id.pickerMinutes).setOnValueChangedListener(object :NumberPickerView.OnValueChangeListener{
            override fun onValueChange(current: Int) {
                XLog.tag(TAG).d("!!pickerMinutes:$current")
                min = current
                var mHour = hour
                var mMin = min
                if (hour == 0 && min == 0) {
                    mMin = 1
                }//时间为0时取最小单位
                if(endValue < mStartValue+(hour*60+min*30)){
                    //避免超过最大值
                    mMin = 0
                }
                XLog.tag(TAG).d("pickerMinutes TYPE_COOKTIME_HALF_HOUR mStartValue${mStartValue},mHour:$mHour,mMin:$mMin,endValue:$endValue")
                if(hour >= 0 && min >= 0) {
                    listener.onValueChange(mStartValue+(mHour * 60 + mMin*30))
                }

                scrollByDouble0(current, findViewById<NumberPickerView>(R.id.pickerMinutes))
                scrollByOverMaxValue(mStartValue+(hour*60+min*30), endValue, findViewById<NumberPickerView>(R.id.pickerMinutes))
            }
        })
        var selectedValueTmp = selectedValue
        if(selectedValueTmp < startValue){
            selectedValueTmp = startValue
        }
        if(selectedValueTmp > endValue){
            selectedValueTmp = endValue
        }
        findViewById<NumberPickerView>(R.id.pickerHours).let { pikerView ->
            setArrayValues(pikerView, endValue/60, startValue/60, 1, if (selectedValueTmp < 60) 0 else selectedValueTmp/60)
        }
        // The minute index comes from the remainder: selected 45 gives 45 % 60 = 45, which maps to
        // index 1, the "30" item.
        findViewById<NumberPickerView>(R.id.pickerMinutes).let { pickerView ->
            setMinHalfHourStyleArrayValues(pickerView, 30, 0, 30, selectedValueTmp%60)
        }
    }

    /**
     * Acts only while current exceeds maxValue. The message is delayed 100 ms. Each polling tick
     * recomputes the total from the volatile hour and min and posts again while it is still too
     * large. Once the total is back in range, ticks post nothing, but the interval keeps running
     * until onDetachedFromWindow disposes it.
     */
    private fun scrollByOverMaxValueTenMinStyle(current: Int, maxValue: Int, pickerView: NumberPickerView){
        if(current > maxValue){
            val message = mScrollHandler?.obtainMessage()
            message?.obj = pickerView
            message?.what = HANDLER_OVER_MAX_VALUE_TEN_MIN
            // The target is the index of the minute part of the maximum. For example, a maximum
            // of 150 gives 3.
            message?.arg1 = (maxValue%60)/10
            mScrollHandler?.sendMessageDelayed(message, 100)
            // The interval that actually ticks, and the maxValue it captured, belong to whichever
            // of the three helpers created subscribe first. Later calls only change the wheel it
            // targets.
            needHandlePicker = pickerView
            if(subscribe == null){
                subscribe = Observable.interval(0, 200, TimeUnit.MILLISECONDS)
                    .observeOn(Schedulers.io())
                    .subscribe(object : Consumer<Long> {
                    override fun accept(t: Long) {
                        // Runs on an io scheduler thread. It only reads volatile fields and posts
                        // to the handler, so the actual scroll happens on the handler's looper.
                        scrollByOverMaxValueTenMinStyle(mStartValue+(hour*60+min*10), maxValue, needHandlePicker!!)
                    }
                })
            }
        }
    }

    /**
     * Half-hour variant of the over-maximum check. The total uses min * 30, and arg1 = 1 makes the
     * handler scroll the minute wheel to 0.
     */
    private fun scrollByOverMaxValue(current: Int, maxValue: Int, pickerView: NumberPickerView){
        if(current > maxValue){
            val message = mScrollHandler?.obtainMessage()
            message?.obj = pickerView
            message?.what = HANDLER_OVER_MAX_VALUE
            message?.arg1 = 1
            mScrollHandler?.sendMessageDelayed(message, 100)
            needHandlePicker = pickerView
            if(subscribe == null){
                subscribe = Observable.interval(0, 200, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()).subscribe(object : Consumer<Long> {
                    override fun accept(t: Long) {
                        scrollByOverMaxValue(mStartValue+(hour*60+min*30), maxValue, needHandlePicker!!)
                    }
                })
            }
        }
    }

    /**
     * Triggers only when both hour and min are 0. It posts a scroll to curValue + 1 on the given
     * wheel. Example: moving the hours wheel to 0 while minutes are at 0 scrolls the hours wheel
     * to 1.
     */
    private fun scrollByDouble0(curValue: Int, pickerView: NumberPickerView){
        if(hour == 0 && min == 0){
            val message = mScrollHandler?.obtainMessage()
            message?.obj = pickerView
            message?.what = HANDLER_NEXT_VALUE
            message?.arg1 = curValue
            mScrollHandler?.sendMessageDelayed(message, 100)
            needHandlePicker = pickerView
            if(subscribe == null){
                subscribe = Observable.interval(0, 200, TimeUnit.MILLISECONDS).observeOn(Schedulers.io()).subscribe(object : Consumer<Long> {
                    override fun accept(t: Long) {
                        // The poll passes 0, so every tick scrolls the flagged wheel to 1 for as
                        // long as the total stays zero.
                        scrollByDouble0(0, needHandlePicker!!)
                    }

                })
            }
        }
    }
    //分/小时
    private fun setCookTimeStyle(endValue: Int, startValue: Int, selectedValue: Int, listener: NumberPickerView.OnValueChangeListener){
        mStartValue = if (startValue >= 60) startValue else 0
        findViewById<NumberPickerView>(R.id.pickerHours).setOnValueChangedListener(object :NumberPickerView.OnValueChangeListener{
            override fun onValueChange(current: Int) {
                hour = current
                var mHour = hour
                // A zero total is reported as mStartValue + 60 from the hour listener. The minute
                // listener reports mStartValue + 1 instead.
                if(hour == 0 && min == 0){
                    mHour = 1
                }

                if(hour >= 0 && min >= 0) {
                    // Example: mStartValue 90, hour 1 and min 30 emit 90 + 60 + 30 = 180.
                    listener.onValueChange(mStartValue + (mHour * 60 + min))
                }
                scrollByDouble0(current, findViewById<NumberPickerView>(R.id.pickerHours))
            }
        })
        findViewById<NumberPickerView>(R.id.pickerMinutes).setOnValueChangedListener(object :NumberPickerView.OnValueChangeListener{
            override fun onValueChange(current: Int) {
                XLog.tag(TAG).d("pickerMinutes:$current")
                min = current
                var mHour = hour
                var mMin = min
                if (hour == 0 && min == 0) {
                    mMin = 1
                }//时间为0时预定最小时间1分钟
                if(hour >= 0 && min >= 0) {
                    listener.onValueChange(mStartValue + mHour * 60 + mMin)
                }

                scrollByDouble0(current, findViewById<NumberPickerView>(R.id.pickerMinutes))
            }
        })
        XLog.tag(TAG).d("setCookTimeStyle___endValueHour:$endValue,startValueHour:$startValue,selectedValue:$selectedValue,selectedValue / 60:${selectedValue / 60},selectedValue % 60:${selectedValue % 60}")
        setVisibility(VISIBLE)
        // Example with start 90, end 300 and selected 150: hour labels are "01" to "05", the hour
        // index is maxOf(2 - 1, 0) = 1, and the minute index is 30.
        findViewById<NumberPickerView>(R.id.pickerHours).let { pickerView ->
            setArrayValues(pickerView, endValue/60, startValue/60, 1, maxOf(selectedValue / 60 - startValue / 60, 0))
        }
        findViewById<NumberPickerView>(R.id.pickerMinutes).let { pickerView ->
            setArrayValues(pickerView, 59, 0, 1, selectedValue % 60)
        }
    }

    fun setArrayValues(
        pickerView: NumberPickerView,
        endValue: Int,
        startValue: Int,
        stepValue: Int,
        selectedValue: Int) {
        // The array size is the number of steps plus one. End 5, start 1 and step 1 give five
        // labels, "01" to "05". Values below 10 get a leading zero.
        val strArray = arrayOfNulls<String>((endValue - startValue) / stepValue + 1)

        for (j in startValue..endValue step stepValue) {
            strArray[(j - startValue) / stepValue] = if (j < 10) "0$j" else "$j"
        }
        /**
         * 先设置一遍值
         */
        pickerView.setDisplayedValuesAndPickedIndex(strArray, selectedValue, false)
        // With step 1, end - start is the last index of strArray, so the index range matches the
        // labels.
        pickerView.minValue = 0
        pickerView.maxValue = endValue - startValue
        /**
         * 正式设置
         */
        pickerView.setDisplayedValuesAndPickedIndex(strArray, selectedValue, true)

    }

    //十分钟步进, 用于 TYPE_COOKTIME_TEN_MIN
    fun setTenMinStyleArrayValues(
        pickerView: NumberPickerView,
        endValue: Int,
        startValue: Int,
        stepValue: Int,
        selectedValue: Int) {
        // Produces six labels, "00", "10" up to "50". The picked index is selectedValue / 10, so
        // 35 picks 3, the "30" item.
        val strArray = arrayOfNulls<String>((endValue - startValue) / stepValue + 1)

        for (j in startValue..endValue step stepValue) {
            strArray[(j - startValue) / stepValue] = if (j < 10) "0$j" else "$j"
        }
        /**
         * 先设置一遍值
         */
        XLog.tag(TAG).d("setTenMinStyleArrayValues selectedValue:$selectedValue")
        pickerView.setDisplayedValuesAndPickedIndex(strArray, selectedValue/stepValue, false)
        pickerView.minValue = 0
        // Fixed at 5, the last of the six labels, regardless of the arguments.
        pickerView.maxValue = 5
        /**
         * 正式设置
         */
        pickerView.setDisplayedValuesAndPickedIndex(strArray, selectedValue/stepValue, true)

    }

    //0.5小时
    fun setMinHalfHourStyleArrayValues(
        pickerView: NumberPickerView,
        endValue: Int,
        startValue: Int,
        stepValue: Int,
        selectedValue: Int) {
        // Produces two labels, "00" and "30". The picked index is selectedValue / 30, so 45 picks
        // 1.
        val strArray = arrayOfNulls<String>((endValue - startValue) / stepValue + 1)

        for (j in startValue..endValue step stepValue) {
            strArray[(j - startValue) / stepValue] = if (j < 10) "0$j" else "$j"
        }
        /**
         * 先设置一遍值
         */
        pickerView.setDisplayedValuesAndPickedIndex(strArray, selectedValue/stepValue, false)
        pickerView.setMinValue(0)
        pickerView.setMaxValue(1)
        /**
         * 正式设置
         */
        pickerView.setDisplayedValuesAndPickedIndex(strArray, selectedValue/stepValue, true)

    }

    //修改选中颜色
    fun setColorIntSelected(Selected: Int, UnSelected: Int){
        // Applies the same selected and hint colours to both wheels. Colour resource ids are
        // resolved through ContextCompat.
        for (pickerView: NumberPickerView in arrayOf(findViewById<NumberPickerView>(R.id.pickerHours), findViewById<NumberPickerView>(R.id.pickerMinutes))){
            pickerView.setSelectedTextColor(color(Selected))
            pickerView.setHintTextColor(color(UnSelected))
        }
    }

    //隐藏提示
    fun setNoTextStytle(){
        findViewById<TextView>(R.id.textDes).setVisibility(GONE)
        // The top padding, in pixels, takes the place of the hidden description text.
        findViewById<RelativeLayout>(R.id.rlParent).setPadding(0, 130, 0,0)
    }
    fun getNumberPickerHourView():NumberPickerView{
        return findViewById<NumberPickerView>(R.id.pickerHours)
    }
    fun getNumberPickerMinuteView():NumberPickerView{
        return findViewById<NumberPickerView>(R.id.pickerMinutes)
    }
    /**
     * Affects only the minute wheel. getMinValue reads back the same wheel's minValue.
     */
    fun setMinValue(minValue:Int){
        findViewById<NumberPickerView>(R.id.pickerMinutes).setMinValue(minValue)
    }
    fun setOutFirstMinValue(){
        findViewById<NumberPickerView>(R.id.pickerMinutes).setOutFirstMinValue()
    }
    fun getMinValue():Int{
        return findViewById<NumberPickerView>(R.id.pickerMinutes).minValue
    }

    fun setTimeCallback(timeCallback: OnTimeCallback) {
        this@DoubleWheelView.mTimeCallback = timeCallback
    }

    interface OnTimeCallback{
        fun hour(newHour: Int, oldHourHalf: Int)
        fun minute(newMinute: Int, oldHourHalf: Int)
    }

}
