/*
 * Single-method callback signalling that database data has changed.
 */
package com.elvitro.lrzm.Listener;

public interface DBObserverListener {

    void onDBDataChanged();
}
