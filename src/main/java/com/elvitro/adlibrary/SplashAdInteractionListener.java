package com.elvitro.adlibrary;

/**
 * 开屏广告回调, handed on to the network managers; nothing in the app calls it yet.
 */
public interface SplashAdInteractionListener {
}
