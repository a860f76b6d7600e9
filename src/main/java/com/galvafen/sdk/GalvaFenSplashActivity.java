/*
 * Shows a blank full-screen splash with the system bars hidden, then starts startup work on three
 * paths from onCreate: an idle handler on the main looper, a background SplashWorker thread, and
 * the PermissionManager flow whose results come back through onRequestPermissionsResult. State is
 * shared with those helpers through this activity instance: splashView, which fadeSplash animates,
 * a Handler bound to the activity, and a latch that starts at two. runInitTasks hands SplashUiTask
 * to AndroidUiExecutorUtils.
 */
package com.galvafen.sdk;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import com.jrbq.iod.SplashHook;
import com.galvafen.sdk.common.permission.PermissionManager;
import com.galvafen.sdk.common.utils.AndroidUiExecutorUtils;

import java.util.concurrent.CountDownLatch;

public class GalvaFenSplashActivity extends Activity implements ActivityCompat.OnRequestPermissionsResultCallback {

    final String flashScreenKey = "xy_splash_flash_screen";
    final String healthAdviceKey = "xy_splash_health_advice";
    final String gameMainActivityKey = "XY_GAME_MAIN_ACTIVITY_NAME";

    final int flashScreenDelay = 1500;

    final int healthAdviceDelay = 1500;

    /**
     * Fade length in milliseconds, since AlphaAnimation.setDuration takes milliseconds.
     */
    private final int fadeDuration = 300;

    /**
     * await on this latch returns only after two countDown calls, so two separate steps must both
     * report before any waiter continues.
     */
    CountDownLatch initLatch = new CountDownLatch(2);

    View splashView;
    Handler handler = new SplashHandler(this);

    /**
     * Returns true only when the id resolves to a non-null drawable; an unknown id throws
     * Resources.NotFoundException, which is caught and logged, so the result is false instead of a
     * crash.
     */
    boolean isDrawableAvailable(int drawableResId) {
        boolean isAvailable = false;
        try {
            Drawable drawable = getResources().getDrawable(drawableResId);
            if (drawable != null) {
                isAvailable = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isAvailable;
    }

    /**
     * The view has no content or background of its own and fills the window through MATCH_PARENT
     * on both axes.
     */
    private View createSplashView() {
        View background = new View(this);
        background.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        ));
        return background;
    }

    final void runInitTasks() {
        AndroidUiExecutorUtils.execute(new SplashUiTask(this));
    }

    /**
     * API 12 to 18 hide navigation and status bars; 19 and up also add IMMERSIVE_STICKY so a swipe
     * shows the bars only briefly; API 11 and below match neither branch and change nothing.
     */
    protected void hideSystemUi() {
        try {
            if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
                View v = this.getWindow().getDecorView();
                v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
            } else if (Build.VERSION.SDK_INT >= 19) {
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The ints become float alpha, so fadeSplash(1, 0) fades out; setFillAfter keeps the end alpha
     * after the animation; splashView must already be set by onCreate.
     */
    public void fadeSplash(int from, int to) {
        AlphaAnimation fadeOutAnimation = new AlphaAnimation(from, to);
        fadeOutAnimation.setFillAfter(true);
        fadeOutAnimation.setDuration(fadeDuration);
        splashView.startAnimation(fadeOutAnimation);
    }

    public void logDebug(String msg) {
        Log.d("galvafen_log", msg);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Zero resources turn off the window transition animation for this launch.
        overridePendingTransition(0, 0);

        hideSystemUi();

        splashView = createSplashView();
        setContentView(splashView);

        // The idle handler runs once the main message queue has no pending work, which is after
        // this onCreate returns.
        Looper.myQueue().addIdleHandler(new SplashIdleHandler(this));

        new Thread(new SplashWorker(this)).start();

        // Permission results are passed back through onRequestPermissionsResult below, so that
        // override must stay in place.
        PermissionManager.getInstance().init(this, new SplashPermissionCallback(this));
        SplashHook.attach(this);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        PermissionManager.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}
