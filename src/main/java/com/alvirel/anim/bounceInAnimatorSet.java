package com.alvirel.anim;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * Bounces a view in: it fades in while its scale overshoots and settles at full size.
 */
public class bounceInAnimatorSet {

    private final AnimatorSet mAnimatorSet = new AnimatorSet();

    public bounceInAnimatorSet(View view) {
        mAnimatorSet.playTogether(
                ObjectAnimator.ofFloat(view, "alpha", 0, 1, 1, 1),
                ObjectAnimator.ofFloat(view, "scaleX", 0.3f, 1.05f, 0.9f, 1),
                ObjectAnimator.ofFloat(view, "scaleY", 0.3f, 1.05f, 0.9f, 1));
        mAnimatorSet.setDuration(700);
    }

    public AnimatorSet getAnimatorSet() {
        return mAnimatorSet;
    }
}
