// Stand-in for AMap's AMapLocationClient (com.amap.api.location): reports the fix in system property chongpet.location ("lat,lon,city"), else error 12 (no permission) or 13 (no fix).
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

public class AMapLocationClient {
    private final Context context;
    private AMapLocationListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public AMapLocationClient(Context context) {
        this.context = context;
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * The option is ignored in this stub, while AMap's client applies its mode and settings to the
     * locating that follows.
     */
    public void setLocationOption(AMapLocationClientOption option) {
    }

    public void startLocation() {
        final AMapLocation location = locate();
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLocationChanged(location);
                }
            }
        });
    }

    public void stopLocation() {
        handler.removeCallbacksAndMessages(null);
    }

    public void onDestroy() {
        stopLocation();
        listener = null;
    }

    private AMapLocation locate() {
        // The fix comes from a system property rather than from any positioning source, as AMap's
        // client uses, and it is read once per startLocation call.
        String fix = System.getProperty("chongpet.location");
        if (fix == null || fix.trim().isEmpty()) {
            boolean permitted = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                    || context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
            return new AMapLocation(permitted ? 13 : 12, null);
        }
        String[] parts = fix.split(",", 3);
        AMapLocation location = new AMapLocation(0, parts.length > 2 ? parts[2].trim() : "");
        location.setLatitude(Double.parseDouble(parts[0].trim()));
        location.setLongitude(Double.parseDouble(parts[1].trim()));
        return location;
    }
}
