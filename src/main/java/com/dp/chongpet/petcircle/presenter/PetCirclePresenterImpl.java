package com.dp.chongpet.petcircle.presenter;

import com.dp.chongpet.petcircle.contract.PetCircleContract;

/**
 * 宠物圈 - 业务处理器
 */

public class PetCirclePresenterImpl extends PetCircleContract.PetCirclePresenter {
}
