package com.pelreren.pelreren.salesmanager;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;

/**
 * Location listener that checks the state of each result: on a failed fix it stops the client,
 * on a fix with an address it hands latitude, longitude and address to the screen.
 */
public class LocationByState implements BDLocationListener {
    private LocationClient mLocationClient;
    private LinistingBackByLocationg linistingBackByLocationg;

    public void setmLocationClient(LocationClient mLocationClient) {
        this.mLocationClient = mLocationClient;
    }

    public void setLinistingBackByLocationg(LinistingBackByLocationg linistingBackByLocationg) {
        this.linistingBackByLocationg = linistingBackByLocationg;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        int type = location == null ? BDLocation.TypeCriteriaException : location.getLocType();
        if (type == BDLocation.TypeCriteriaException || type == BDLocation.TypeNetWorkException
                || type == BDLocation.TypeOffLineLocationFail) {
            if (mLocationClient != null) {
                mLocationClient.stop();
            }
            return;
        }
        String addr = location.getAddrStr();
        if (linistingBackByLocationg != null && addr != null && !addr.isEmpty()) {
            String describe = location.getLocationDescribe();
            linistingBackByLocationg.getLocation(location.getLatitude(), location.getLongitude(),
                    describe == null ? addr : addr + describe);
        }
    }

    public interface LinistingBackByLocationg {
        void getLocation(double latitude, double longitude, String address);
    }
}
