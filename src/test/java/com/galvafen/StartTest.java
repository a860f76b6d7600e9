/*
 * Runs the launch path end to end, then checks that starting the SDK a second time neither repeats
 * the queued start tag nor adds a second report schedule. The test answers the splash's permission
 * request and advances its timer. It then starts the game from the intent the splash produced and
 * reads what the stub server received on /data/timely. tags() lists those tag values in the order
 * they arrived. The size of ThreadPoolManager's private scheduler queue is read by reflection.
 */
package com.galvafen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.galvafen.example.GameActivity;
import com.galvafen.sdk.GalvaFenSplashActivity;
import com.galvafen.sdk.common.manager.thread.ThreadPoolManager;
import com.galvafen.sdk.proxy.GameDataProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.stream.Collectors;

/**
 * The start as Android runs it: the launcher opens the splash, which hands over to the game, which
 * starts the SDK against the stand-ins. The README's start command runs this.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest extends Stand {

    @Test
    public void splashHandsOverToTheGameWhichStartsTheSdk() throws Exception {
        // Robolectric's log then goes to System.out, which Stand also copies into printed().
        ShadowLog.stream = System.out;
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        GalvaFenSplashActivity splash = Robolectric.buildActivity(GalvaFenSplashActivity.class, launch).setup().get();
        // the user allows the permission that the splash asks for
        int requestCode = shadowOf(splash).getLastRequestedPermission().requestCode;
        // 0 is PackageManager.PERMISSION_GRANTED.
        splash.onRequestPermissionsResult(requestCode, new String[]{android.Manifest.permission.READ_PHONE_STATE}, new int[]{0});
        // Real time passes here, unlike idleFor below, which only advances the main looper's
        // clock.
        Thread.sleep(300);
        // 3100 ms is past the splash's two 1500 ms steps (3000 ms, see SdkExtrasTest), so the
        // hand-over to the game has run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3100));
        assertTrue(splash.isFinishing());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());

        // The intent the splash started is reused, as Android would deliver it to the game.
        Robolectric.buildActivity(GameActivity.class, next).setup();
        assertTrue(printed().contains("100001 init success!"));
        // the start's tag, queued before the data module started, goes out on the report schedule
        waitFor(() -> !server.received("/data/timely").isEmpty());
        assertTrue(server.received("/data/timely").get(0).get("tag").equals("1150"));

        // the game starts the SDK again: the queued tag is not replayed, the schedule stays one
        Robolectric.buildActivity(GameActivity.class, next).setup();
        GameDataProxy.getInstance().addTag(1, true);
        waitFor(() -> tags().contains("1"));
        // Exactly two 1150 entries and then 1, in that order; any extra tag fails the equality.
        assertEquals(Arrays.asList("1150", "1150", "1"), tags());
        // Reads a private field by name, so renaming it breaks this test with
        // NoSuchFieldException.
        Field scheduler = ThreadPoolManager.class.getDeclaredField("scheduler");
        scheduler.setAccessible(true);
        // Ten samples about 100 ms apart. A queue of more than one task at any sample means a
        // second report schedule was added.
        for (int i = 0; i < 10; i++) {
            assertTrue(((ScheduledThreadPoolExecutor) scheduler.get(ThreadPoolManager.getInstance())).getQueue().size() <= 1);
            Thread.sleep(100);
        }
    }

    private List<String> tags() {
        return server.received("/data/timely").stream().map(sent -> sent.get("tag")).collect(Collectors.toList());
    }
}
