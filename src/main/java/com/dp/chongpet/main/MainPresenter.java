/*
 * Empty presenter; MainActivity only gives it the view, the model and a context.
 */
package com.dp.chongpet.main;

public class MainPresenter extends MainContract.MainPresenterBase {

    public MainPresenter() {

    }
}
