package com.dp.chongpet.petcircle.request;

import com.dp.chongpet.petcircle.contract.PetCircleContract;

/**
 * 宠物圈 - 数据请求器
 */

public class PetCircleRequesterImpl implements PetCircleContract.PetCircleModel {
}
