package com.elvitro.adlibrary;

/**
 * 激励视频回调, handed on to the network managers; nothing in the app calls it yet.
 */
public interface RewardAdInteractionListener {
}
