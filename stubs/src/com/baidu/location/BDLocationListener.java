// Stand-in for the Baidu location SDK's com.baidu.location.BDLocationListener: gets each fix on the main thread.
package com.baidu.location;

public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
