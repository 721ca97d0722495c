package com.baidu.location;

/**
 * Stand-in for the Baidu Location SDK (com.baidu.location): told of each location fix.
 */
public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
