/*
 * Plays a full-screen splash sequence and then hands control to the subclass. onCreate finds
 * drawables named splash_image_0, splash_image_1 and so on, then builds a colored frame that holds
 * an image view. onResume starts the chain at image 0, and each image fades in and out on the
 * layout. When an image's animation ends, the listener hides the layout and starts the next index;
 * once the index passes the last image, the splash is marked finished and onSplashStop() runs. The
 * inAnimation and splashFinish flags keep a resume from starting a second chain or replaying a
 * finished one.
 */
package com.quasalin.helper.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class OnlineSplashActivity extends Activity {
    /**
     * True while an image's animation runs. startAnimationFrom ignores calls while it is set, so
     * resuming mid-animation does not start a parallel chain.
     */
    private boolean inAnimation = false;
    /**
     * Set once the last image has played; onResume checks it so a finished splash is not replayed.
     */
    private boolean splashFinish;
    /**
     * A raw list of Integer drawable ids in display order; startAnimationFrom casts each entry
     * back to Integer.
     */
    private List resources;

    private RelativeLayout layout;//闪屏Layout
    private FrameLayout frameLayout;//闪屏Layout
    /**
     * Static reference to the most recently created instance, set in onCreate.
     */
    protected static Activity activity;
    private ImageView imageView;

    public OnlineSplashActivity() {
        resources = new ArrayList();
    }

    /**
     * 需要背景色
     */
    public abstract int getBackgroundColor();

    /**
     * 动画结束之后做什么
     */
    public abstract void onSplashStop();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //去title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 去掉状态栏
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        activity = this;
        // startSplash calls setContentView, so it must come after requestWindowFeature, which
        // Android accepts only before content is set.
        startSplash();
    }

    /**
     * An inner (non-static) class so it can reach this activity's layout and inAnimation flag.
     * index is the position in resources of the image it watches.
     */
    class SplashAnimationListener implements Animation.AnimationListener {
        private OnlineSplashActivity act = null;
        private int index;

        SplashAnimationListener(OnlineSplashActivity act, int index) {
            this.act = act;
            this.index = index;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            // Hiding the layout between images lets the frame's background color show. inAnimation
            // is cleared before moving on, otherwise the next call would be ignored.
            layout.setVisibility(View.INVISIBLE);
            inAnimation = false;
            startAnimationFrom(index + 1);
        }
    }

    private void startSplash() {
        // 收集 splash_image_0、splash_image_1 … 直到找不到为止
        int count = 0;
        // Probes consecutive indices and stops at the first missing name. With splash_image_0, _1
        // and _3, only the first two are used; without splash_image_0 the list stays empty.
        while (true) {
            int resId = getResources().getIdentifier("splash_image_" + count, "drawable", getPackageName());
            if (resId != 0) {
                resources.add(resId);
                count++;
            } else {
                break;
            }
        }
        // 布局代码实现
        frameLayout = new FrameLayout(this);
        frameLayout.setBackgroundColor(getBackgroundColor());

        layout = new RelativeLayout(this);
        layout.setBackgroundColor(getBackgroundColor());
        // Starts invisible and becomes visible only while an image animates.
        layout.setVisibility(View.INVISIBLE);

        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

        imageView = new ImageView(this);
        // CENTER draws the bitmap at its own size, which getScaledBitmap has already fitted to the
        // screen.
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        // 参数：宽x高
        RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
        layout.addView(imageView, imageParams);
        frameLayout.addView(layout, frameParams);
        RelativeLayout.LayoutParams contentParams = new RelativeLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        setContentView(frameLayout, contentParams);
    }

    /**
     * Each image gets one 2000 ms animation: a 500 ms decelerating fade-in from 0, a hold, then a
     * 500 ms accelerating fade-out that starts at 1500 ms. AnimationSet(false) lets each child
     * keep its own interpolator.
     */
    private Animation getAnimation() {
        //渐变展示启动屏
        AlphaAnimation fadeIn = new AlphaAnimation(0.f, 1.f);
        fadeIn.setInterpolator(new DecelerateInterpolator());
        fadeIn.setDuration(500);

        AlphaAnimation fadeOut = new AlphaAnimation(1.f, 0.f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(1500);
        fadeOut.setDuration(500);

        AnimationSet animationSet = new AnimationSet(false);
        animationSet.addAnimation(fadeIn);
        animationSet.addAnimation(fadeOut);

        return animationSet;
    }

    /**
     * Shows the image at index, or ends the splash once index reaches the list size. With an empty
     * list, the first call from onResume goes straight to onSplashStop().
     */
    void startAnimationFrom(int index) {
        if (resources.size() > index) {
            if (!inAnimation) {
                inAnimation = true;
                int splashId = (Integer) resources.get(index);
                imageView.setImageBitmap(getScaledBitmap(this, splashId));
                Animation animation = getAnimation();
                // The listener carries the index so that its end callback advances to index + 1.
                animation.setAnimationListener(new SplashAnimationListener(this, index));
                layout.startAnimation(animation);
                layout.setVisibility(View.VISIBLE);
            }
        } else {
            splashFinish = true;
            onSplashStop();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!splashFinish)
            startAnimationFrom(0);
    }

    /**
     * 读取本地资源图片，并按屏幕尺寸缩放
     * Keeps the image's aspect ratio: it fills the screen's width or height, whichever it reaches first.
     */
    public static Bitmap getScaledBitmap(Context context, int drawable) {
        // Returns null when context is null.
        if (context == null) {
            return null;
        }
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        float screenWidth = dm.widthPixels;
        float screenHeight = dm.heightPixels;
        final BitmapFactory.Options options = new BitmapFactory.Options();
        // Decoding with an Options object fills outWidth and outHeight with the decoded bitmap's
        // size, which the aspect test below uses.
        Bitmap bmp = BitmapFactory.decodeResource(context.getResources(), drawable, options);
        float picHeight = options.outHeight;
        float picWidth = options.outWidth;
        // Worked example on a 1080x1920 screen: a 500x1000 image has ratio 2.0 > 1.78, so the
        // height stays 1920 and the width becomes 1920 * 0.5 = 960. A 1000x500 image has ratio
        // 0.5, so the scale is 1.08, the width stays 1080 and the height becomes 540.
        if (picHeight / picWidth > screenHeight / screenWidth) {
            screenWidth = screenHeight * (picWidth / picHeight);
        } else {
            float scale = screenWidth / picWidth;
            screenHeight = picHeight * scale;
        }
        // The int casts truncate any fractions, and filtering is turned off.
        return Bitmap.createScaledBitmap(bmp, (int) screenWidth, (int) screenHeight, false);
    }
}
