// Stand-in for the Baidu location library (not served): receives a location report.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
