/*
 * Single-method callback, without arguments, invoked when something becomes visible.
 */
package com.elvitro.lrzm.Listener;

public interface OnVisibleListener {
    void onVisible();
}
