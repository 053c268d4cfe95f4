/*
 * Declares an empty class in the adapter package, with no members.
 */
package com.dp.chongpet.home.adapter;

public class AdapterPlaceholder {

}
