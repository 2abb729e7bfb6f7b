package app.spring;

import android.view.View;
import android.view.animation.AnimationUtils;

import physics.SpringModel;

/**
 * The horizontal and vertical bounce springs of an over-scrolling layout; each brings its scroll
 * offset back to 0.
 */
public final class SpringGroup {
    public final Spring horizontal = new Spring(1);
    public final Spring vertical = new Spring(2);

    public static final class Spring {
        public final SpringModel model = new SpringModel(228.0f, 30.0f, 1.0f);
        public boolean finished = true;
        public int value;
        public long startTime;
        /**
         * 1 horizontal, 2 vertical.
         */
        public final int axis;

        public Spring(int axis) {
            this.axis = axis;
            this.model.setValueThreshold(1.0f);
        }

        public void stop() {
            this.finished = true;
        }

        public void start(float offset, float velocity) {
            this.model.setInitialState(offset, velocity);
            this.value = Math.round(offset);
            this.startTime = AnimationUtils.currentAnimationTimeMillis();
            this.finished = false;
        }

        /**
         * Springs back from the scroll offset start; axis 1 is horizontal, 2 vertical.
         */
        public static void springBack(Spring spring, int start, int axis) {
            if (start == 0) {
                spring.stop();
                return;
            }
            spring.start(start, 0.0f);
        }

        /**
         * Moves the offset to the spring's position now. Returns false once the spring rests.
         */
        public static boolean computeOffset(Spring spring) {
            if (spring.finished) {
                return false;
            }
            float t = (AnimationUtils.currentAnimationTimeMillis() - spring.startTime) / 1000.0f;
            if (spring.model.isAtEquilibrium(t)) {
                spring.value = 0;
                spring.finished = true;
            } else {
                spring.value = Math.round(spring.model.getDisplacement(t));
            }
            return true;
        }

        /**
         * A fling that reached an edge carries on past it at the given velocity and bounces back.
         * elapsed (time between the fling's first two frames, or -1) does not change the bounce.
         */
        public static void fling(Spring spring, View layout, float velocity, long elapsed) {
            spring.start(spring.axis == 2 ? layout.getScrollY() : layout.getScrollX(), -velocity);
        }
    }
}
