/*
 * Stand-in for the Baidu location SDK (com.baidu.location), which is not served: the callback that
 * LocationClient calls on the main thread with each result.
 */
package com.baidu.location;

public abstract class BDAbstractLocationListener {

    public abstract void onReceiveLocation(BDLocation location);
}
