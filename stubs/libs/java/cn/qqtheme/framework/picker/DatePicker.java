// Stand-in for AndroidPicker's DatePicker (cn.qqtheme.framework.picker): a dialog of year/month/day wheels in a date range.
package cn.qqtheme.framework.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

/**
 * Shows a bottom dialog with a cancel/title/confirm bar over year, month and day NumberPicker
 * wheels; confirm hands the listener the year and month and day padded to two digits, so month 3
 * becomes 03. Whenever year or month changes, limit narrows the month wheel at the range's first
 * and last year and caps the day wheel at the month's length, or at endDay in the last month. show
 * calls limit before setting the month and again before setting the day, so the day wheel spans
 * the selected month's days. setUseWeight and setResetWhileWheel do nothing.
 */
public class DatePicker {
    private final Activity activity;
    private boolean cancelOnTouchOutside;
    private int topPadding;
    private int startYear = 1970, startMonth = 1, startDay = 1;
    private int endYear = 2050, endMonth = 12, endDay = 31;
    private int selectedYear, selectedMonth, selectedDay;
    private String title = "";
    private OnYearMonthDayPickListener listener;
    private NumberPicker yearView, monthView, dayView;

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public DatePicker(Activity activity) {
        this.activity = activity;
        Calendar today = Calendar.getInstance();
        selectedYear = today.get(Calendar.YEAR);
        selectedMonth = today.get(Calendar.MONTH) + 1;
        selectedDay = today.get(Calendar.DAY_OF_MONTH);
    }

    public void setCanceledOnTouchOutside(boolean cancel) {
        cancelOnTouchOutside = cancel;
    }

    public void setUseWeight(boolean useWeight) {
    }

    public void setTopPadding(int padding) {
        topPadding = padding;
    }

    public void setRangeStart(int year, int month, int day) {
        startYear = year;
        startMonth = month;
        startDay = day;
    }

    public void setRangeEnd(int year, int month, int day) {
        endYear = year;
        endMonth = month;
        endDay = day;
    }

    public void setSelectedItem(int year, int month, int day) {
        selectedYear = year;
        selectedMonth = month;
        selectedDay = day;
    }

    public void setResetWhileWheel(boolean resetWhileWheel) {
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    public void setTitleText(String title) {
        this.title = title;
    }

    public void show() {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        float dp = activity.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(activity);
        bar.setPadding((int) (16 * dp), topPadding, (int) (16 * dp), topPadding);
        TextView cancel = text(bar, "取消", 0);
        TextView titleView = text(bar, title, 1);
        titleView.setGravity(Gravity.CENTER);
        TextView confirm = text(bar, "确定", 0);
        root.addView(bar);
        LinearLayout wheels = new LinearLayout(activity);
        wheels.setGravity(Gravity.CENTER);
        yearView = wheel(wheels, startYear, endYear, selectedYear, "年");
        monthView = wheel(wheels, 1, 12, selectedMonth, "月");
        dayView = wheel(wheels, 1, 31, selectedDay, "日");
        root.addView(wheels);
        NumberPicker.OnValueChangeListener change = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                limit();
            }
        };
        yearView.setOnValueChangedListener(change);
        monthView.setOnValueChangedListener(change);
        limit();
        monthView.setValue(selectedMonth);
        limit();
        dayView.setValue(selectedDay);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (listener != null) {
                    listener.onDatePicked(String.valueOf(yearView.getValue()), String.format(Locale.US, "%02d", monthView.getValue()),
                            String.format(Locale.US, "%02d", dayView.getValue()));
                }
            }
        });
        dialog.setContentView(root);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private void limit() {
        int year = yearView.getValue();
        monthView.setMaxValue(year == endYear ? endMonth : 12);
        monthView.setMinValue(year == startYear ? startMonth : 1);
        int month = monthView.getValue();
        Calendar calendar = Calendar.getInstance();
        calendar.set(year, month - 1, 1);
        int days = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        dayView.setMaxValue(year == endYear && month == endMonth ? Math.min(endDay, days) : days);
        dayView.setMinValue(year == startYear && month == startMonth ? startDay : 1);
    }

    private NumberPicker wheel(LinearLayout parent, int min, int max, int value, String unit) {
        NumberPicker picker = new NumberPicker(activity);
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        picker.setWrapSelectorWheel(false);
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        parent.addView(picker);
        text(parent, unit, 0);
        return picker;
    }

    private TextView text(LinearLayout parent, String text, float weight) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setPadding(8, 8, 8, 8);
        parent.addView(view, new LinearLayout.LayoutParams(weight > 0 ? 0 : ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, weight));
        return view;
    }
}
