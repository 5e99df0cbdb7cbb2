/*
 * Single-method callback for a change notification that carries no payload.
 */
package com.elvitro.lrzm.Listener;

public interface NotifyListener {

    void onChanged();

}
