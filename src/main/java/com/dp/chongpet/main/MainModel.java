/*
 * Empty model registered in the main screen's contract; it holds no data.
 */
package com.dp.chongpet.main;

public class MainModel implements MainContract.MainModelContract {

    public MainModel() {
    }

}
