/*
 * Tracks one touch at a time. ACTION_DOWN posts a delayed runnable on the touched view, and UP or
 * CANCEL removes it. Whether the runnable has already run decides between the two callbacks.
 */
package com.elvitro.lrzm.view.wrapper;

import android.view.MotionEvent;
import android.view.View;

/**
 * Touch listener telling a long press from a tap: a finger held longer than the delay is a long
 * press, one lifted before it is a tap. A cancelled touch (e.g. the list starts scrolling) is
 * neither.
 */
public abstract class OnCustomClickListener implements View.OnTouchListener {

    private final long mDelay;
    private boolean mIsLongClick;
    private View mView;

    private final Runnable mLongClickRunnable = new Runnable() {
        @Override
        public void run() {
            mIsLongClick = true;
            onLongClickListener(mView);
        }
    };

    public OnCustomClickListener(long delay) {
        this.mDelay = delay;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mView = v;
                mIsLongClick = false;
                v.postDelayed(mLongClickRunnable, mDelay);
                break;
            case MotionEvent.ACTION_UP:
                v.removeCallbacks(mLongClickRunnable);
                // Example with a delay of 500: lifting at 300 ms removes the runnable and reports
                // a tap. Holding to 600 ms fires the long press at 500, and the later UP reports
                // nothing.
                if (!mIsLongClick) {
                    onClickListener(v);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                v.removeCallbacks(mLongClickRunnable);
                break;
        }
        // Consuming every event keeps the view's own onTouchEvent from running, so its click
        // listeners and pressed state are bypassed.
        return true;
    }

    public abstract void onLongClickListener(View v);

    public abstract void onClickListener(View v);
}
