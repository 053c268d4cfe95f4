/*
 * Contract for a page: loading, toast and error feedback, plus the page's root view.
 */
package com.dp.chongpet.base;

import android.view.View;

public interface PageView {

    public void showLoading();

    public void showToast(String msg);

    public void hideLoading();

    public void showError(String errorMsg);

    public View getContentView();


}
