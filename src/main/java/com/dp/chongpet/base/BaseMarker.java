package com.dp.chongpet.base;

/**
 * 标识接口
 */
public interface BaseMarker {
}
