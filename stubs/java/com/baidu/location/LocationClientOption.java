// Stand-in for the Baidu location library (not served): the options the app sets; GPS use and
// address lookup take effect, the rest are accepted and ignored.
package com.baidu.location;

public class LocationClientOption {
    public enum LocationMode { Hight_Accuracy }

    boolean openGps;
    boolean needAddress;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setLocationMode(LocationMode mode) {}
    public void setCoorType(String coorType) {}
    public void setScanSpan(int span) {}
    public void setLocationNotify(boolean notify) {}
    public void setIsNeedLocationDescribe(boolean describe) {}
    public void setIsNeedLocationPoiList(boolean poiList) {}
    public void setIgnoreKillProcess(boolean ignore) {}
    public void SetIgnoreCacheException(boolean ignore) {}
    public void setEnableSimulateGps(boolean simulate) {}
}
