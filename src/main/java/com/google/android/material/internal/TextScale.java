/*
 * Animates a TextView's scale as a transition between two scenes. Start and end capture record the
 * view's horizontal scale under one key. createAnimator reads both values, using 1 for a missing
 * one, and when they differ builds an animator that writes each frame's value to both scaleX and
 * scaleY of the end view. Equal scales, missing values or views that are not TextViews yield no
 * animator.
 */
package com.google.android.material.internal;

import androidx.transition.Transition;
import androidx.transition.TransitionValues;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Map;

// 变更启动器是一种实现，每当目标视图更改属性时都会创建动画。
public class TextScale extends Transition {
    private static final String PROPNAME_SCALE = "android:textscale:scale";

    private void captureScale(TransitionValues values) {
        View target = values.view;
        if(target instanceof TextView) {
            TextView view = (TextView)target;
            // Only scaleX is stored; the animation applies the same value to both axes, so a view
            // with unequal axis scales ends with scaleY equal to scaleX.
            values.values.put(PROPNAME_SCALE, view.getScaleX());
        }
    }

        @Override
        public void captureStartValues(TransitionValues values) {
            this.captureScale(values);
        }

        @Override
        public void captureEndValues(TransitionValues values) {
            this.captureScale(values);
        }

        @Override
        public Animator createAnimator(ViewGroup sceneRoot, TransitionValues startValues, TransitionValues endValues) {
            if(startValues != null && endValues != null && startValues.view instanceof TextView) {
                View other = endValues.view;
                if(other instanceof TextView) {
                    TextView otherText = (TextView)other;
                    //获取值受影响的View属性
                    Map<String, Object> ms = startValues.values;
                    Map<String, Object> me = endValues.values;
                    float startScale = 1.0F;
                    if(ms.get(PROPNAME_SCALE) != null) {
                        startScale = ((Float) ms.get(PROPNAME_SCALE));
                    }

                    float endScale = 1.0F;
                    if (me.get(PROPNAME_SCALE) != null) {
                        endScale = ((Float) me.get(PROPNAME_SCALE));
                    }

                    // Example: start 1.0 and end 1.0 returns null, so no animation runs; start 1.0
                    // and end 1.5 animates upward through 1.25 at the midpoint of a linear run.
                    if(startScale == endScale) {
                        return null;
                    }

                    ValueAnimator animator = ValueAnimator.ofFloat(startScale, endScale);
                    animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                        @Override
                        public void onAnimationUpdate(ValueAnimator valueAnimator) {
                            float rate = (Float) valueAnimator.getAnimatedValue();
                            // Writes to the end scene's view, not the start one, since endValues
                            // supplies the view being animated.
                            otherText.setScaleX(rate);
                            otherText.setScaleY(rate);
                        }
                    });

                    return animator;
                }
            }
            return null;

        }

}
