// Stand-in for CityPicker's CityPicker (com.zaaach.citypicker): builds and shows the city picker dialog, and passes it the located city.
package com.zaaach.citypicker;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.zaaach.citypicker.adapter.OnPickListener;
import com.zaaach.citypicker.model.HotCity;
import com.zaaach.citypicker.model.LocatedCity;

import java.util.List;

public class CityPicker {
    private static final String TAG = "CityPicker";
    private final FragmentActivity activity;
    private boolean enableAnimation;
    private int animationStyle;
    private LocatedCity locatedCity;
    private List<HotCity> hotCities;
    private OnPickListener listener;

    private CityPicker(FragmentActivity activity) {
        this.activity = activity;
    }

    public static CityPicker from(FragmentActivity activity) {
        return new CityPicker(activity);
    }

    public CityPicker enableAnimation(boolean enable) {
        enableAnimation = enable;
        return this;
    }

    public CityPicker setAnimationStyle(int style) {
        animationStyle = style;
        return this;
    }

    public CityPicker setLocatedCity(LocatedCity city) {
        locatedCity = city;
        return this;
    }

    public CityPicker setHotCities(List<HotCity> cities) {
        hotCities = cities;
        return this;
    }

    public CityPicker setOnPickListener(OnPickListener listener) {
        this.listener = listener;
        return this;
    }

    public void show() {
        FragmentManager manager = activity.getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment previous = manager.findFragmentByTag(TAG);
        if (previous != null) {
            transaction.remove(previous);
        }
        CityPickerDialogFragment dialog = new CityPickerDialogFragment();
        // With animation enabled but no style set, this passes 0 and the dialog opens without
        // animation, whereas the real picker falls back to its own default animation.
        dialog.setUp(enableAnimation ? animationStyle : 0, locatedCity, hotCities, listener);
        dialog.show(transaction, TAG);
    }

    public void locateComplete(LocatedCity city, int state) {
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag(TAG);
        if (dialog instanceof CityPickerDialogFragment) {
            ((CityPickerDialogFragment) dialog).locationChanged(city, state);
        }
    }
}
