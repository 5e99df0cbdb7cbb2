/*
 * Callback hooks for speech events, all optional through empty defaults.
 */
package com.elvitro.lrzm.util.play;

public interface TTS {
     default void onStart(){}
     default void onDone(){}
     default void onError(){}
    default void playText(String text){}
    default void stopSpeak(){}
}
