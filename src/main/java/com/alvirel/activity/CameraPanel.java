/*
 * A FrameLayout that inflates a two-step camera control panel and reports clicks on its four
 * buttons to one listener as the codes 1 to 4. setStep decides which of the two button groups is
 * visible and records the step, and getStep reads it back, so a host can see which stage the panel
 * shows.
 */
package com.alvirel.activity;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.milanix.beltanex.worker.R;

public class CameraPanel extends FrameLayout {
    View step1;
    View step2;
    View take_photo;
    View camera_back;
    View camera_save;
    View camera_cancel;
    int step;
    onFunctionClick onFunctionClick;

    public CameraPanel(@NonNull Context context) {
        super(context);
        InitView(context);
    }

    public CameraPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
    }

    private void InitView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.camera_panel, this);
        // In the layout editor this returns before any child lookup or listener wiring, so every
        // view field stays null there.
        if (isInEditMode()) return;
        // One shared listener finds its source by equality and sends take_photo as 1, camera_back
        // as 2, camera_cancel as 3 and camera_save as 4. It reads onFunctionClick at click time,
        // so a listener set after construction still works, and clicks made while none is set are
        // dropped.
        View.OnClickListener clickListener = new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onFunctionClick != null) {
                    if (view.equals(take_photo)) {
                        onFunctionClick.onItemClick(1);
                    } else if (view.equals(camera_back)) {
                        onFunctionClick.onItemClick(2);
                    } else if (view.equals(camera_cancel)) {
                        onFunctionClick.onItemClick(3);
                    } else if (view.equals(camera_save)) {
                        onFunctionClick.onItemClick(4);
                    }
                }
            }
        };
        // These lookups must follow the inflate above; if the layout lacks any button id,
        // setOnClickListener on the null result throws.
        step1 = findViewById(R.id.step_1);
        take_photo = findViewById(R.id.take_photo);
        take_photo.setOnClickListener(clickListener);
        camera_back = findViewById(R.id.camera_back);
        camera_back.setOnClickListener(clickListener);
        step2 = findViewById(R.id.step_2);
        camera_cancel = findViewById(R.id.camera_cancel);
        camera_cancel.setOnClickListener(clickListener);
        camera_save = findViewById(R.id.camera_save);
        camera_save.setOnClickListener(clickListener);
    }

    /**
     * The step is stored whatever its value, but only 1 and 2 change visibility. For example,
     * setStep(3) keeps the previous groups visible while getStep then returns 3.
     */
    public void setStep(int step) {
        this.step = step;
        if (step == 1) {
            step1.setVisibility(View.VISIBLE);
            step2.setVisibility(View.GONE);
        } else if (step == 2) {
            step1.setVisibility(View.GONE);
            step2.setVisibility(View.VISIBLE);
        }
    }

    public int getStep() {
        return step;
    }

    public void setOnFunctionClick(onFunctionClick onFunctionClick) {
        this.onFunctionClick = onFunctionClick;
    }

    /**
     * Callback that receives the button code chosen in the click listener above.
     */
    public interface onFunctionClick {
        void onItemClick(int idx);
    }
}
