/*
 * Holds the single binding id constant, zero, which the mapper names "_all".
 */
package com.dp.chongpet;

public class BindingIds {
    public static final int ALL = 0;
}
