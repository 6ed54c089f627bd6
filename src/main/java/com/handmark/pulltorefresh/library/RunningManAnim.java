/*
 * Builds a small running-figure scene from the running_man_anim layout and animates its parts. Two
 * wheel views spin together under one repeating 500 ms RotateAnimation. The road line and four
 * wind views have their "showpercent" property swept from 0 to 1 by repeating ObjectAnimators of
 * different periods, which needs a setShowpercent(float) on each target view. StartAnim and
 * StopAnim set mIndeterminate and start or stop all three groups; attach and detach restart or
 * stop them only while it is true.
 */
package com.handmark.pulltorefresh.library;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.LinearLayout;

/**
 * 小人自定义Veiw
 */
public class RunningManAnim extends LinearLayout {
    boolean mIndeterminate = false;

    View[] wheels;      //车轮
    View[] windViews;   //速度线
    View linesViews;    //车身和地刚的中间线

    ObjectAnimator[] windAnimators;
    ObjectAnimator lineAnimator;

    public RunningManAnim(Context context, AttributeSet attrs) {
        super(context, attrs);
        InitView(context);
    }

    private void InitView(Context context) {
        // Inflated without a parent, then added as the only child, so the findViewById calls below
        // search it.
        View view = LayoutInflater.from(context).inflate(R.layout.running_man_anim, null);
        addView(view);

        // In edit mode wheels and windViews stay null.
        if(isInEditMode()){
            return;
        }

        linesViews = findViewById(R.id.road0);


        wheels = new View[2];
        for(int i=0; i<wheels.length; i++){
            // Ids are looked up by name, so the layout must define wheel0 and wheel1; wind0 to
            // wind3 likewise below.
            int viewID = getResources().getIdentifier("wheel"+i,"id", context.getPackageName());
            wheels[i] = findViewById(viewID);
        }

        windViews = new View[4];
        for(int i=0; i<windViews.length; i++){
            int viewID = getResources().getIdentifier("wind"+i,"id", context.getPackageName());
            windViews[i] = findViewById(viewID);
        }
    }

    public void StartAnim(){
        mIndeterminate = true;
        startInnerAnim();
    }

    private void StartRoad(){
        // One full turn about the view's own centre every 500 ms.
        Animation animation=new RotateAnimation(0.0F,360F,Animation.RELATIVE_TO_SELF,0.5f,Animation.RELATIVE_TO_SELF,0.5f);
        animation.setFillAfter(true);
        //设置执行时间
        animation.setDuration(500);
        animation.setInterpolator(new LinearInterpolator());
        //设置永远执行
        animation.setRepeatCount(Animation.INFINITE);
        animation.setRepeatMode(Animation.RESTART);

        animation.setInterpolator(new LinearInterpolator());

        if(wheels != null) {
            for (int i = 0; i < wheels.length; i++) {
                // Both wheels share one Animation object, so they turn in step.
                wheels[i].startAnimation(animation);
            }
        }
    }

    private void StartLine(){
        // "showpercent" resolves to setShowpercent on the road view; Animation.INFINITE and
        // Animation.RESTART have the same values as ValueAnimator's constants, so the sweep
        // repeats every 800 ms.
        lineAnimator = ObjectAnimator.ofFloat(linesViews,"showpercent",0f,1f).setDuration(800);
        lineAnimator.setRepeatCount(Animation.INFINITE);
        lineAnimator.setRepeatMode(Animation.RESTART);
        lineAnimator.setInterpolator(new LinearInterpolator());
        lineAnimator.start();
    }

    private void StartWind(){
        windAnimators = new ObjectAnimator[4];

        // Sweep periods are 1000, 500, 2000 and 500 ms, so the four wind lines move at different
        // speeds.
        windAnimators[0] = ObjectAnimator.ofFloat(windViews[0],"showpercent",0f,1f).setDuration(100 * 10);
        windAnimators[0].setRepeatCount(Animation.INFINITE);
        windAnimators[0].setRepeatMode(Animation.RESTART);
        windAnimators[0].setInterpolator(new LinearInterpolator());
        windAnimators[0].start();

        windAnimators[1] = ObjectAnimator.ofFloat(windViews[1],"showpercent",0f,1f).setDuration(100 * 5);
        windAnimators[1].setRepeatCount(Animation.INFINITE);
        windAnimators[1].setRepeatMode(Animation.RESTART);
        windAnimators[1].setInterpolator(new LinearInterpolator());
        windAnimators[1].start();

        windAnimators[2] = ObjectAnimator.ofFloat(windViews[2],"showpercent",0f,1f).setDuration(100 * 20);
        windAnimators[2].setRepeatCount(Animation.INFINITE);
        windAnimators[2].setRepeatMode(Animation.RESTART);
        windAnimators[2].setInterpolator(new LinearInterpolator());
        windAnimators[2].start();

        windAnimators[3] = ObjectAnimator.ofFloat(windViews[3],"showpercent",0f,1f).setDuration(100 * 5);
        windAnimators[3].setRepeatCount(Animation.INFINITE);
        windAnimators[3].setRepeatMode(Animation.RESTART);
        windAnimators[3].setInterpolator(new LinearInterpolator());
        windAnimators[3].start();
    }

    public void StopAnim(){
        mIndeterminate = false;
        stopInnerAnim();
    }

    private void startInnerAnim(){
        // Stopping first keeps a second start from leaving duplicate animators running.
        stopInnerAnim();

        //车轮
        StartRoad();
        //线
        StartLine();
        //风
        StartWind();
    }

    private void stopInnerAnim(){

        //车轮
        if(wheels != null){
            for(int i=0; i<wheels.length; i++){
                try{
                    // clearAnimation removes the shared rotation from each wheel.
                    wheels[i].clearAnimation();
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }

        //风
        if(windAnimators != null){
            for(int i=0; i<windAnimators.length; i++){
                try{
                    if(windAnimators[i] != null){
                        // Each slot is cancelled and nulled, but the array itself is kept until
                        // StartWind replaces it.
                        windAnimators[i].cancel();
                        windAnimators[i] = null;
                    }
                }catch(Exception e){
                    e.printStackTrace();
                }
            }
        }

        //线
        if(lineAnimator != null){
            try{
                // end() rather than cancel() leaves the road view at its end value, showpercent 1.
                lineAnimator.end();
            }catch(Exception e){
                e.printStackTrace();
            }
            lineAnimator =null;
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if(mIndeterminate){
            startInnerAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // mIndeterminate stays true here, so reattaching restarts everything.
        if(mIndeterminate){
            stopInnerAnim();
        }
    }


}
