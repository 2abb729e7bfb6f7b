/*
 * Extends RadioGroup to draw a highlight drawable behind the checked child, animate it between
 * children when the selection changes, and optionally move an attached HwViewPager and apply a
 * blur-based immersive effect. The group registers itself as the superclass's check listener, so
 * every selection passes through onCheckedChanged, which forwards to any external listener and
 * then updates checkedId, the pager and the animator set. onLayout measures the checked child into
 * indicatorLeft, indicatorRight, topOffset and bottomOffset, and onDraw paints buttonBackground
 * inside those bounds. On the first layout onLayout also builds childIndexMap, which both the
 * pager sync and the immersive effect rely on.
 */
package com.hihonor.uikit.hwradiobutton.widget;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.hihonor.devicemanager.R;
import com.hihonor.uikit.hweffect.engine.HnShadow;
import com.hihonor.uikit.hwviewpager.widget.HwViewPager;

import java.util.ArrayList;
import java.util.HashMap;

import app.ui.radio.RadioIndicatorEndListener;
import app.ui.radio.RadioIndicatorUpdater;
import app.ui.radio.RadioTextColorEndListener;
import app.ui.radio.RadioTextColorUpdater;
import app.ui.radio.TextColorEndListener;

import theme.ThemeWrapper;

import app.core.CommonUtils;

import app.logging.LogHelper;

import blur.BlurMaskDrawable;

/**
 * This class is used to create a multiple-exclusion scope for a set of radio buttons.
 * Checking one radio button that belongs to a radio group unchecks
 * any previously checked radio button within the same group.
 *
 */
public class HnRadioGroup extends RadioGroup implements RadioGroup.OnCheckedChangeListener {
    public static final int INIT_DATA = 0;
    private static final int DEFAULT_ANIMATOR_DURATION = 400;
    private static final String TAG = "HnRadioGroup";

    /**
     * Maps each child's view id to its position among the direct children. It is filled only
     * during the first onLayout, so children added after that are not in it.
     */
    public final HashMap<Integer, Integer> childIndexMap = new HashMap<>();

    public ValueAnimator indicatorAnimator;

    public HnShadow shadow;

    public Drawable buttonBackground;

    public Interpolator enterInterpolator;

    public Interpolator exitInterpolator;

    public AnimatorSet animatorSet;

    public int animatorDuration;

    /**
     * A value of -1 means no selection is known yet; onCheckedChanged then jumps straight to the
     * new child instead of animating.
     */
    public int checkedId = -1;

    /**
     * indicatorLeft and indicatorRight are the highlight's horizontal pixel bounds in this group's
     * coordinates; -1 means nothing is drawn.
     */
    public int indicatorLeft = -1;

    public int indicatorRight = -1;

    /**
     * This holds the caller's listener, because the superclass listener slot is taken by this
     * group itself.
     */
    public OnCheckedChangeListener checkedChangeListener;

    public boolean firstLayout = true;

    public HwViewPager viewPager;

    public boolean animationEnabled;

    public boolean immersiveEnabled = false;

    /**
     * topOffset and bottomOffset are the group's padding plus the checked child's vertical
     * margins, recomputed on every layout.
     */
    public int topOffset;

    public int bottomOffset;

    public BlurMaskDrawable lightImmersiveEffect;

    public BlurMaskDrawable darkImmersiveEffect;

    /**
     * Remembers the background's last non-zero alpha so it can be restored when the immersive
     * effect is turned off.
     */
    public int backgroundAlpha = 0;

    public boolean voidTheme;

    public HnRadioGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HnRadioGroup(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        // Wraps the context with the widget theme, so getContext() and style lookups below resolve
        // against that theme.
        super(ThemeWrapper.wrapContext(context, defStyle, R.style.Theme_Magic_HnRadioGroup), attrs);
        Context themeContext = getContext();
        // The public setOnCheckedChangeListener override only stores the caller's listener, so
        // this super call is the only way the group itself gets registered.
        super.setOnCheckedChangeListener(this);
        // A ViewGroup skips onDraw unless told otherwise; the indicator and shadow are drawn there.
        setWillNotDraw(false);
        int resId = R.style.Widget_Magic_HnRadioGroup;
        // Indices 0, 1 and 2 of CommonUtils.radioStyleables are read as the highlight drawable,
        // the duration and the animation-enabled flag.
        TypedArray ta = themeContext.obtainStyledAttributes(attrs, CommonUtils.radioStyleables, defStyle, resId);
        animationEnabled = ta.getBoolean(2, false);
        // With animation off, buttonBackground, shadow and both interpolators stay null and
        // orientation is not forced. The methods that use them check animationEnabled or null
        // first.
        if (!animationEnabled) {
            ta.recycle();
            return;
        }
        buttonBackground = ta.getDrawable(0);
        animatorDuration = ta.getInt(1, DEFAULT_ANIMATOR_DURATION);
        ta.recycle();

        setOrientation(HORIZONTAL);

        // Falls back to the bundled highlight drawable when the style supplies none.
        if (buttonBackground == null) {
            buttonBackground = getResources().getDrawable(R.drawable.hnradiobutton_animation_bg);
        }
        shadow = new HnShadow(this, attrs, defStyle, 0);
        // Outline clipping is turned off while a shadow is shown, so drawing is not clipped to the
        // view's outline.
        if (shadow.isShowShadow()) {
            setClipToOutline(false);
        }

        enterInterpolator = AnimationUtils
                .loadInterpolator(themeContext, R.anim.hnradiogroup_cubic_bezier_interpolator_type_20_80);
        exitInterpolator = AnimationUtils
                .loadInterpolator(themeContext, R.anim.hnradiogroup_cubic_bezier_interpolator_type_0_100);
    }

    /**
     * Cancels a running animation before jumping, so pending updates cannot overwrite the new
     * indicator bounds.
     */
    private void setCurrentCheckedId(int checkedId) {
        if (animatorSet != null && animatorSet.isRunning()) {
            animatorSet.cancel();
        }
        this.checkedId = checkedId;
        updateIndicator();
    }

    /**
     * Sizes the effect to the group's bounds (parent coordinates) with the resource corner radius,
     * then applies it to each mapped child except the checked one. The effect is applied with the
     * current immersiveEnabled value, so the same call serves both turning it on and turning it
     * off.
     */
    public final void applyEffect(BlurMaskDrawable effect) {
        effect.setBoundsAndRadius(getLeft(), getTop(), getRight(), getBottom(),
                getContext().getResources().getDimension(R.dimen.hwradiobutton_corner_radius));
        effect.refresh();
        effect.setEffectEnabled(immersiveEnabled);
        for (Integer id : childIndexMap.keySet()) {
            View child = findViewById(id);
            if (child != null && id != checkedId) {
                effect.applyToChild(child, immersiveEnabled);
            }
        }
    }

    /**
     * A missing child, or one not yet measured (width 0), yields bounds of -1 and -1, which onDraw
     * skips. For example, a checked child spanning 120..240 sets the indicator to 120..240. A
     * redraw is requested only when the bounds actually change.
     */
    public final void updateIndicator() {
        if (!animationEnabled) {
            return;
        }

        View child = super.findViewById(this.checkedId);
        int left = -1;
        int right = -1;
        if (child != null && child.getWidth() > 0) {
            left = child.getLeft();
            right = child.getRight();
        }
        if (left != this.indicatorLeft || right != this.indicatorRight) {
            this.indicatorLeft = left;
            this.indicatorRight = right;
            postInvalidateOnAnimation();
        }
    }

    /**
     * Ids absent from childIndexMap leave the pager unchanged; this includes -1 when nothing is
     * checked. For example, a button at child index 2 selects page 2.
     */
    public final void syncViewPager(int checkId) {
        if (viewPager == null) {
            return;
        }
        Integer pagerIndex = childIndexMap.get(checkId);
        if (pagerIndex == null) {
            return;
        }
        viewPager.setCurrentItem(pagerIndex);
    }

    /**
     * Get the HnRadioGroup button background.
     *
     * @return Drawable for Button background.
     */
    public Drawable getButtonBackground() {
        return buttonBackground;
    }

    /**
     * get the new widget name of HnRadioGroup.
     *
     * @return New widget name of HnRadioGroup.
     */
    public String getHonorWidgetName() {
        return HnRadioGroup.class.getName();
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        // A value of -1 arrives when the check is cleared. It is ignored entirely, so the external
        // listener is not told and the indicator stays where it is.
        if (checkedId == -1) {
            LogHelper.warning(TAG, "checkedId == INIT_DATA return");
            return;
        }

        // The external listener runs before any internal state changes.
        if (checkedChangeListener != null) {
            checkedChangeListener.onCheckedChanged(group, checkedId);
        }
        // This handles the first known selection: there is no previous position to animate from,
        // so the indicator jumps.
        if (this.checkedId == -1) {
            setCurrentCheckedId(checkedId);
            syncViewPager(checkedId);
            return;
        }

        long duration = animatorDuration;
        if (animationEnabled) {
            if (animatorSet != null && animatorSet.isRunning()) {
                animatorSet.cancel();
            }

            // If the new id is not found, only the indicator is refreshed and checkedId keeps its
            // old value.
            final View targetView = super.findViewById(checkedId);
            if (targetView == null) {
                updateIndicator();
                return;
            }

            // Finds the positions of the old and new checked views among the direct children. A
            // view found by id that is not a direct child leaves its index at -1.
            final View view = findViewById(this.checkedId);
            int currentIndex = -1;
            if (view != null) {
                int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    if (view == getChildAt(i)) {
                        currentIndex = i;
                        break;
                    }
                }
            }

            View target = findViewById(checkedId);
            int targetIndex = -1;
            if (target != null) {
                int count = getChildCount();
                for (int i = 0; i < count; i++) {
                    if (target == getChildAt(i)) {
                        targetIndex = i;
                        break;
                    }
                }
            }

            // The new selection and the pager page are committed before the index and type checks
            // below, so they hold even when no animation is built.
            this.checkedId = checkedId;
            syncViewPager(checkedId);

            if (targetIndex < 0 || targetIndex >= getChildCount() || currentIndex < 0
                    || currentIndex >= getChildCount()) {
                String str = "target or current is IndexOutOfBoundsException: target is " + targetIndex
                        + ", current is " + currentIndex + ", size is " + getChildCount();
                LogHelper.warning(TAG, str);
                return;
            }

            // Both views must be TextViews because the immersive colour animators change their
            // text colour.
            if (!(getChildAt(targetIndex) instanceof TextView) ||
                    !(getChildAt(currentIndex) instanceof TextView)) {
                LogHelper.warning(TAG, "radioButton is null or is not TextView");
                return;
            }

            TextView currentView = (TextView) getChildAt(currentIndex);
            TextView targetTextView = (TextView) getChildAt(targetIndex);

            int viewLeft = targetTextView.getLeft();
            int viewRight = targetTextView.getRight();

            // The animation starts from the bounds currently drawn, which may be mid-way if an
            // earlier set was just cancelled. For example, moving from 0..100 to a child at
            // 100..200 gives the updater left 0→100 and right 100→200, driven by a 0→1 float
            // animator.
            int targetLeft = indicatorLeft;
            int targetRight = indicatorRight;
            ArrayList<Animator> addList = new ArrayList<>();
            // No animator is built when nothing was drawn yet (-1) or when the highlight already
            // matches the target.
            if (targetLeft != -1 && (targetLeft != viewLeft || targetRight != viewRight)) {
                indicatorAnimator = new ValueAnimator();
                indicatorAnimator.setInterpolator(exitInterpolator);
                indicatorAnimator.setDuration(duration);
                indicatorAnimator.setFloatValues(0.0f, 1.0f);
                indicatorAnimator.addUpdateListener(
                        new RadioIndicatorUpdater(
                                this, targetLeft, viewLeft, targetRight, viewRight));
                indicatorAnimator.addListener(new RadioIndicatorEndListener(this, targetTextView));
                addList.add(indicatorAnimator);

                // Two 150 ms colour animators run alongside the indicator. The old child goes from
                // inverse primary text colour to secondary, and the new child goes the opposite
                // way.
                if (immersiveEnabled) {
                    int colorC = getResources().getColor(R.color.magic_text_primary_inverse);
                    int colorSecond = getResources().getColor(R.color.magic_color_text_secondary);
                    ValueAnimator firstTextColorAnimator = ValueAnimator
                            .ofArgb(colorC, colorSecond);
                    firstTextColorAnimator.setInterpolator(enterInterpolator);
                    firstTextColorAnimator.setDuration(150L);
                    firstTextColorAnimator.addUpdateListener(
                            new RadioTextColorUpdater(currentView, 0));
                    firstTextColorAnimator
                            .addListener(new RadioTextColorEndListener(this, currentView, colorSecond));
                    addList.add(firstTextColorAnimator);

                    ValueAnimator secTextColorAnimator = ValueAnimator.ofArgb(colorSecond, colorC);
                    secTextColorAnimator.setInterpolator(exitInterpolator);
                    secTextColorAnimator.setDuration(150L);
                    secTextColorAnimator.addUpdateListener(
                            new RadioTextColorUpdater(targetTextView, 1));
                    secTextColorAnimator.addListener(new TextColorEndListener(targetTextView, colorC));
                    addList.add(secTextColorAnimator);
                }

                // A new set is built each time and stored, so later selection changes,
                // setCurrentCheckedId and onLayout can see whether it is still running.
                animatorSet = new AnimatorSet();
                animatorSet.playTogether(addList);
                animatorSet.start();
            }
        } else {
            // Without animation only the state and the pager change; onDraw draws no highlight in
            // this mode.
            this.checkedId = checkedId;
            syncViewPager(checkedId);
        }
    }

    @Override
    public final void onDraw(Canvas canvas) {
        if (canvas == null) {
            LogHelper.warning(TAG, "Parameter canvas of draw should not be null.");
            return;
        }

        // The shadow is painted first so the highlight lands on top of it.
        if (shadow != null && shadow.isShowShadow()) {
            shadow.onDraw(canvas);
        }

        if (!animationEnabled) {
            LogHelper.info(TAG, "no need animation");
            return;
        }

        if (buttonBackground == null) {
            LogHelper.error(TAG, "radiobutton animator background is null", null);
            return;
        }
        int left = indicatorLeft;
        int right = indicatorRight;
        // This skips drawing when no indicator is set or the width is empty, such as the -1, -1
        // bounds from updateIndicator.
        if (left < 0 ||
                right <= left) {
            return;
        }
        // For example, a group 48 px high with 4 px top and bottom padding and no margins draws
        // from y=4 to y=44.
        buttonBackground.setBounds(left, topOffset, right, getHeight() - bottomOffset);
        buttonBackground.draw(canvas);
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);

        // Skipped while animating, so a layout pass does not snap the highlight to its final
        // bounds mid-animation.
        if (animatorSet == null || !animatorSet.isRunning()) {
            updateIndicator();
        }

        bottomOffset = getPaddingBottom();
        topOffset = getPaddingTop();
        if (checkedId != -1) {
            View child = super.findViewById(checkedId);
            if (child != null && child.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) child
                        .getLayoutParams();
                bottomOffset += params.bottomMargin;
                topOffset += params.topMargin;
            }
        }

        // This block runs once: it maps ids to indexes, moves the pager to the current check and
        // applies the immersive state. Nothing here sets firstLayout back to true.
        if (firstLayout) {
            childIndexMap.clear();
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                int id = child.getId();
                childIndexMap.put(id, i);
            }
            syncViewPager(getCheckedRadioButtonId());
            firstLayout = false;
            setImmersiveEffect(immersiveEnabled);
        }
    }

    @Override
    public final void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (shadow == null || !shadow.isShowShadow()) {
            return;
        }

        // Zero sizes and unchanged sizes are ignored to avoid needless shadow and effect work.
        if (w == 0 || h == 0 || (w == oldw && h == oldh)) {
            return;
        }

        shadow.onApplyViewSize(w, h);
        // The effect is re-applied so its bounds follow the new size.
        setImmersiveEffect(immersiveEnabled);
    }

    /**
     * sets the HnRadioGroup animator duration.
     *
     * @param duration The HnRadioGroup animator duration to set.
     */
    public void setAnimatorDuration(int duration) {
        animatorDuration = duration;
    }

    /**
     * sets the HnRadioGroup button background.
     *
     * @param buttonBackground The background drawable to set.
     */
    public void setButtonBackground(Drawable buttonBackground) {
        this.buttonBackground = buttonBackground;
        invalidate();
    }

    /**
     * set the immersive style.
     *
     * @param enable true means immersive style, while false means normal style.
     */
    public void setImmersiveEffect(boolean enable) {
        if (getContext() == null) {
            LogHelper.warning(TAG, "setImmersiveEffect, context is null");
            return;
        }

        // Enabling on an unsupported device returns with every state unchanged; disabling always
        // proceeds.
        if (enable) {
            if (!(voidTheme ? BlurMaskDrawable.isDeviceSupported(getContext().getResources())
                    : BlurMaskDrawable.isDeviceSupported(getContext()))) {
                LogHelper.warning(TAG, "setImmersiveEffect, not support device");
                return;
            }
        }

        // For example, a background alpha of 200 is stored and set to 0 on enable; on disable the
        // current alpha is 0, so the stored 200 is restored. If the alpha was 0 from the start, it
        // stays 0.
        if (getBackground() != null) {
            if (getBackground().getAlpha() != 0) {
                backgroundAlpha = getBackground().getAlpha();
            }
            getBackground().setAlpha(enable ? 0 : backgroundAlpha);
        }
        immersiveEnabled = enable;
        handleImmersiveEffect();
    }

    private void handleImmersiveEffect() {
        BlurMaskDrawable effect;
        Configuration configuration = getContext().getResources().getConfiguration();
        // Night mode chooses the dark effect. Each effect is created once and cached, with
        // autoRefresh off because applyEffect calls refresh itself.
        if ((configuration.uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
            if (darkImmersiveEffect == null) {
                darkImmersiveEffect =
                        new BlurMaskDrawable(getContext(), this, 105, voidTheme);
                darkImmersiveEffect.autoRefresh = false;
            }
            effect = darkImmersiveEffect;
        } else {
            if (lightImmersiveEffect == null) {
                lightImmersiveEffect =
                        new BlurMaskDrawable(
                                getContext(), this, 101, voidTheme);
                lightImmersiveEffect.autoRefresh = false;
            }
            effect = lightImmersiveEffect;
        }
        applyEffect(effect);
    }

    /**
     * set voiderTheme.
     *
     * @param isVoidTheme whether the theme is a voider theme.
     */
    public void setIsVoidTheme(boolean isVoidTheme) {
        voidTheme = isVoidTheme;
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // The listener is only stored; it is called from onCheckedChanged for each non-cleared
        // selection.
        checkedChangeListener = listener;
    }

    /**
     * Set the HwViewPager instance for which this class is the group.
     *
     * @param viewPager The HwViewPager instance.
     */
    public void setViewPagerFragment(HwViewPager viewPager) {
        // The pager is made non-scrollable before it is stored. Passing null detaches it, after
        // which syncViewPager does nothing.
        if (viewPager != null) {
            viewPager.setScrollable(false);
        }
        this.viewPager = viewPager;
    }
}
