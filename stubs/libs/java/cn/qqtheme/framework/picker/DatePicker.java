// Stand-in for AndroidPicker's DatePicker (cn.qqtheme.framework.picker) under its real name: the obfuscated d with the real listener.
package cn.qqtheme.framework.picker;

import android.app.Activity;

public class DatePicker extends d {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    public DatePicker(Activity activity) {
        super(activity);
    }

    public void a(OnYearMonthDayPickListener listener) {
        a((d_2) listener::onDatePicked);
    }
}
