package app.core.common;

import android.view.animation.LinearInterpolator;

/**
 * One full turn of a view around its own centre at an even speed; callers set the duration and
 * the repeats.
 */
public class RotateAnimation extends android.view.animation.RotateAnimation {

    public RotateAnimation() {
        super(0f, 360f, RELATIVE_TO_SELF, 0.5f, RELATIVE_TO_SELF, 0.5f);
        setInterpolator(new LinearInterpolator());
    }
}
