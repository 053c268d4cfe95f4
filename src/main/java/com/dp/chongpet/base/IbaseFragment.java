/*
 * Base fragment that keeps the attached Activity and a root view for subclasses; findView searches
 * rootView, so a subclass must set it before calling findView, as BaseLazyFragment does in
 * onCreateView.
 */
package com.dp.chongpet.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

public class IbaseFragment extends Fragment {

    protected Activity activity;
    /**
     * 根View
     */
    protected View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }



    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }


    protected <T extends View> T findView(int id) {
        return rootView.findViewById(id);
    }
}
