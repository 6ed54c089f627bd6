/*
 * Full-screen overlay for voice recording that inflates popup_speech into itself. It holds three
 * state panels, of which at most one is visible, a tip text and a wave bar whose height follows
 * the volume. ShowInWindow adds it to the activity content and setState switches panels.
 * setState(-1) hides all panels and removes the overlay again.
 */
package com.alvirel.record.v2;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garreria.yuyintest.R;

public class SpeechTipsView extends FrameLayout implements View.OnClickListener {
    //录音时显示的提示界面

    TextView speech_tips;

    Activity context;

    View[] stateViews;

    View mWaveView;
    /**
     * Tag key under which the wave bar's height from the layout is cached, so each scaling starts
     * from that height.
     */
    final int TAG = -16733695;

    public SpeechTipsView(Activity context) {
        super(context);
        InitView(context);
    }

    private void InitView(Activity context) {
        this.context = context;
        // Having a click listener makes the overlay clickable, so it consumes touches instead of
        // letting them reach the views under it.
        setOnClickListener(this);
        LayoutInflater.from(context).inflate(R.layout.popup_speech, this);

        stateViews = new View[3];
        stateViews[0] = this.findViewById(R.id.span_is_speaking);
        stateViews[1] = this.findViewById(R.id.span_cancel);
        stateViews[2] = this.findViewById(R.id.span_short);
        speech_tips = (TextView) this.findViewById(R.id.speech_tips);
        mWaveView = this.findViewById(R.id.wave);
    }

    /**
     * state indexes stateViews, so 0, 1 or 2 shows that panel alone; any other value hides all
     * three, and -1 also detaches the overlay.
     */
    public void setState(int state) {
        for (int i = 0; i < stateViews.length; i++) {
            if (i == state) {
                stateViews[i].setVisibility(View.VISIBLE);
            } else {
                stateViews[i].setVisibility(View.GONE);
            }
        }
        if (state == -1) {
            if (getParent() != null) {
                ViewParent parent = getParent();
                if (parent instanceof ViewGroup)
                    try {
                        ((ViewGroup) parent).removeView(SpeechTipsView.this);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
            }
        }


    }

    @Override
    public void onClick(View v) {

    }

    public void ShowInWindow() {
        // Adding the view only while it is detached keeps a second ShowInWindow from adding the
        // same view twice.
        if (getParent() == null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            try {
                context.addContentView(this, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void updateTips(CharSequence tips) {
        if (speech_tips != null) {
            speech_tips.setText(tips);
        }
    }

    /**
     * percent is a fraction of the original height, with a floor of one thirteenth; for an
     * original height of 130, 0.5 gives 65, and 0.02 gives 2.6, cut to 2 and raised to 10.
     */
    public void UpdateWave(float percent) {
        if (mWaveView != null) {
            Integer Height = (Integer) mWaveView.getTag(TAG);
            if (Height == null) {
                ViewGroup.LayoutParams oldParam = mWaveView.getLayoutParams();
                // Read once, before any resizing, so the cached value is the layout's own height.
                Height = oldParam.height;
                mWaveView.setTag(TAG, Height);
            }
            float value = (Height * percent);
            ViewGroup.LayoutParams params = mWaveView.getLayoutParams();
            params.height = Math.max((int) value, Height / 13);
            mWaveView.setLayoutParams(params);
        }
    }
}
