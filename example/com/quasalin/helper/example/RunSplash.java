// Runs ColorSplashActivity under Robolectric, which draws frames as the clock goes: prints each splash
// image as it first shows (its centre colour) and when onSplashStop comes, then resumes it once more.
// Run: mvn -B test -Dtest=RunSplash
package com.quasalin.helper.example;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class RunSplash {
    /**
     * The drawable printed last, compared by identity, so each splash image is printed once, at
     * the poll where it first shows.
     */
    private Object shown;

    @Test
    public void run() {
        // Sends Log output, including onSplashStop's line, to standard out.
        ShadowLog.stream = System.out;
        // Start of Robolectric's clock; every printed time is measured from here.
        long start = SystemClock.uptimeMillis();
        ActivityController<ColorSplashActivity> controller = Robolectric.buildActivity(ColorSplashActivity.class).create();
        ViewGroup content = controller.get().findViewById(android.R.id.content);
        // Relies on the splash layout having an ImageView at content → child 0 → child 0 → child
        // 0; another layout makes a cast fail here.
        ImageView image = (ImageView) ((ViewGroup) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getChildAt(0);
        Handler main = new Handler(Looper.getMainLooper());
        // Posted before the activity starts, so the 50 ms poll runs alongside the splash's own
        // timing from the first frame.
        main.post(new Runnable() {
            @Override
            public void run() {
                if (image.getDrawable() != shown) {
                    shown = image.getDrawable();
                    // Assumes each image is a BitmapDrawable; the centre pixel is printed with its
                    // alpha masked off, so opaque white 0xffffffff prints as #ffffff.
                    Bitmap bitmap = ((BitmapDrawable) shown).getBitmap();
                    System.out.printf("[splash] %d ms: image #%06x%n", SystemClock.uptimeMillis() - start,
                            bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xffffff);
                }
                // Stops re-posting once the activity is finishing, so the poll does not outlive
                // the splash.
                if (!controller.get().isFinishing()) {
                    main.postDelayed(this, 50);
                }
            }
        });
        controller.start().postCreate(null).resume().visible();
        // Runs the main looper's work, which carries the splash through to onSplashStop.
        shadowOf(Looper.getMainLooper()).idle();
        System.out.printf("[splash] %d ms: done, finishing=%s, next %s%n", SystemClock.uptimeMillis() - start,
                controller.get().isFinishing(), shadowOf(controller.get()).getNextStartedActivity());
        // getNextStartedActivity removed the intent it returned above, so any non-null value
        // printed next means this resume started the game a second time.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("[splash] resumed again: next " + shadowOf(controller.get()).getNextStartedActivity());
    }
}
