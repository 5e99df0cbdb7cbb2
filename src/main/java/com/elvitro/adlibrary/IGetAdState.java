/*
 * Callback through which a failing ad load reports its message.
 */
package com.elvitro.adlibrary;

/**
 * A network manager reports here that it has no ad, so AdManager can try the other network.
 */
public interface IGetAdState {

    void onError(String msg);
}
