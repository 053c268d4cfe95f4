// Stand-in for AMap's AMapLocationClientOption (com.amap.api.location): location options, all without effect here.
package com.amap.api.location;

public class AMapLocationClientOption {
    public enum AMapLocationMode {
        Hight_Accuracy
    }

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        return this;
    }

    public AMapLocationClientOption a(boolean value) {
        return this;
    }

    public AMapLocationClientOption b(boolean value) {
        return this;
    }

    public AMapLocationClientOption c(boolean value) {
        return this;
    }
}
