/*
 * Wraps the platform TextToSpeech engine in one lazily created, process-wide instance that speaks
 * text in the China locale and relays engine events to an optional TTS callback. The constructor
 * starts the engine asynchronously, and its init callback sets language, pitch, rate and the
 * progress listener, then records whether Chinese is usable. playText either shows a notice dialog
 * or speaks, replacing anything already queued. Progress events arrive on the engine's own thread
 * through TtsProgress, which forwards them to the callback set by setTts.
 */
package com.elvitro.lrzm.util.play;

import android.app.Activity;
import android.content.Context;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.util.Log;

import com.elvitro.lrzm.view.CommonDialog;

import java.util.Locale;

public class SystemTTS implements TTS {

    /**
     * Holds the application context, so the long-lived singleton does not keep the first caller's
     * activity alive.
     */
    private Context mContext;
    private TextToSpeech textToSpeech;
    /**
     * Replaced on every playText call, so the error dialog in TtsProgress appears on whichever
     * activity spoke last.
     */
    private Activity activity;

    //是否播报天气
    public static boolean isPlayWeather;

    public static boolean isIsPlayWeather() {
        return isPlayWeather;
    }

    public static void setIsPlayWeather(boolean isPlayWeather) {
        SystemTTS.isPlayWeather = isPlayWeather;
    }

    /**
     * Starts true and turns false only when init succeeds but Chinese data is missing or
     * unsupported. An init failure status leaves it true.
     */
    private boolean isSuccess = true;

    private static SystemTTS singleton;

    /**
     * Receives the forwarded engine events; while it is null, events are only logged.
     */
    private TTS tts;

    public void setTts(TTS tts) {
        this.tts = tts;
    }

    private SystemTTS(Context context) {
        mContext = context.getApplicationContext();
        textToSpeech = new TextToSpeech(mContext, new TextToSpeech.OnInitListener() {
            @Override
            public void onInit(int status) {
                if (status == TextToSpeech.SUCCESS) {
                    int result = textToSpeech.setLanguage(Locale.CHINA);
                    textToSpeech.setPitch(0.9f);
                    textToSpeech.setSpeechRate(1.0f);
                    textToSpeech.setOnUtteranceProgressListener(new TtsProgress());
                    if (result == TextToSpeech.LANG_MISSING_DATA
                            || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                        isSuccess = false;
                        if (tts != null) {
                            tts.onError();
                        }
                    }
                }
            }
        });
    }

    /**
     * Double-checked creation, so only the first call's context is used and later arguments are
     * ignored once the instance exists.
     */
    public static SystemTTS getInstance(Context context) {
        if (singleton == null) {
            synchronized (SystemTTS.class) {
                if (singleton == null) {
                    singleton = new SystemTTS(context);
                }
            }
        }
        return singleton;
    }

    public void playText(Activity activity, String desc) {
        this.activity = activity;
        if (!isSuccess) {
            if (tts != null) {
                tts.onError();
            }
            new CommonDialog(activity).setDialogTitleText("语音提示")
                    .setDialogContentText("系统不支持中文播报")
                    .setDialogConfirmText("确定")
                    .hideCancelButton(true)
                    .showDialog();
            return;
        }
        if (textToSpeech != null) {
            // QUEUE_FLUSH drops whatever is speaking or queued, so each call interrupts the
            // previous text. Every utterance uses the same id.
            textToSpeech.speak(desc, TextToSpeech.QUEUE_FLUSH, null, "weatherId");
        }

    }

    @Override
    public void stopSpeak() {
        if (textToSpeech != null) {
            textToSpeech.stop();
        }
    }

    private class TtsProgress extends UtteranceProgressListener {

        @Override
        public void onStart(String utteranceId) {
            if (tts != null) {
                tts.onStart();
            }
            Log.e("TTSSa", "onStart");
        }

        @Override
        public void onDone(String utteranceId) {
            if (tts != null) {
                tts.onDone();
            }
            Log.e("TTSSa", "onDone");
        }

        @Override
        public void onError(String utteranceId) {
            if (tts != null) {
                tts.onError();
            }
            // Shown on the activity from the most recent playText call, on its main thread: the
            // engine reports from a thread of its own.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    new CommonDialog(activity).setDialogTitleText("语音提示")
                            .setDialogContentText("播报失败，请检查语音设置")
                            .setDialogConfirmText("确定")
                            .hideCancelButton(true)
                            .showDialog();
                }
            });
            Log.e("TTSSa", "onError");
        }

        @Override
        public void onStop(String utteranceId, boolean interrupted) {
            // Reached when stop() or a flushing speak interrupts an utterance. It is forwarded to
            // the callback as stopSpeak, not as a separate stop event.
            Log.e("TTSSa", "onStop");
            if (tts != null) {
                tts.stopSpeak();
            }
        }
    }
}
