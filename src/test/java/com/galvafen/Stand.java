package com.galvafen;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;

import com.galvafen.example.GameActivity;
import com.galvafen.sdk.CoreInnerSDK;
import com.galvafen.sdk.common.encryption.MD5;
import com.galvafen.sdk.common.http.HttpUtil;
import com.galvafen.sdk.core.manager.UserManager;
import com.galvafen.sdk.core.view.fragment.login.LoginPageLauncher;
import com.galvafen.sdk.core.view.inject.ResourceIds;
import com.galvafen.sdk.p.entity.UserEntity;
import com.galvafen.sdk.p.view.activity.GalvaFenMainActivity;
import com.galvafen.stubs.SocketPeer;
import com.galvafen.stubs.StubServer;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Starts the stand-in server and socket peer at the settings' addresses for each test, and the
 * steps the tests share: the game starting the SDK, a logged-in user, a page of the SDK.
 */
public abstract class Stand {
    /**
     * JUnit makes a new instance for each test method, so these are set afresh by startStandIns
     * every time.
     */
    protected StubServer server;
    protected SocketPeer peer;
    protected GameActivity game;
    private final ByteArrayOutputStream printed = new ByteArrayOutputStream();
    private PrintStream out;

    @Before
    public void startStandIns() throws Exception {
        server = new StubServer(8765);
        peer = new SocketPeer(8766);
        // The real stream must be saved before setOut, or the copying stream would write into
        // itself.
        out = System.out;
        // Every byte goes both to the real stream and to the buffer. Autoflush is on. printed()
        // decodes the buffered bytes with the platform charset, so Chinese text is only whole when
        // that charset matches the writer's.
        System.setOut(new PrintStream(new OutputStream() {
            @Override
            public void write(int b) {
                out.write(b);
                printed.write(b);
            }
        }, true));
    }

    @After
    public void stopStandIns() throws Exception {
        // Restored first, so output after this point no longer goes into this test's buffer.
        System.setOut(out);
        server.stop();
        peer.stop();
    }

    /** what the game printed: the results its listener heard */
    protected String printed() {
        return printed.toString();
    }

    /** a fresh start of the game: no user from an earlier test in this JVM */
    protected void startSdk() {
        // The user is cleared before the game activity is built and set up, so nothing from
        // earlier work is in place when the game starts.
        UserManager.getInstance().saveUserEntity(null);
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    /** runs the main thread until done, for 5 s at most */
    protected static void waitFor(BooleanSupplier done) {
        // The condition is checked before any sleep, so one that already holds returns at once,
        // without running the looper.
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                // fail throws an AssertionError, which ends the loop and the test.
                fail("timed out");
            }
            try {
                // The real sleep gives background threads time; the idle below then runs what they
                // posted to the main looper. The condition is checked again on the next pass.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** posts to the server as the SDK does: path, then names and values */
    protected static String post(String path, String... namesAndValues) {
        Map<String, String> params = new HashMap<>();
        // Pairs are read two at a time: ("username", "a", "password") throws at i + 1 for the
        // missing value. A repeated name keeps its last value.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            params.put(namesAndValues[i], namesAndValues[i + 1]);
        }
        return HttpUtil.getInstance().httpSynPost(path, params);
    }

    /** an account registered in the server, logged in through the SDK */
    protected void logIn(String username) {
        // If the name is already taken, the stub server answers with an error, which is ignored
        // here. Logging in still works because the password is the same hash of "secret1" both
        // times.
        post("/sdk/register/username", "username", username, "password", MD5.md5("secret1"));
        UserEntity before = UserManager.getInstance().getUserEntity();
        LoginPageLauncher.login(game, username, MD5.md5("secret1"));
        // The identity check against the entity from before makes a user still held from earlier
        // fail the wait until the new login replaces it.
        waitFor(() -> UserManager.getInstance().getUserEntity() != before && CoreInnerSDK.getInstance().getSdkUserId() != null);
    }

    /**
     * Builds the main activity straight from an action code, skipping whatever would normally
     * start it; the tests use 202 and 207.
     */
    protected static GalvaFenMainActivity open(int action) {
        Intent intent = new Intent().putExtra("MAIN_ACTION_MAKE", action);
        return Robolectric.buildActivity(GalvaFenMainActivity.class, intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(Activity activity, int key) {
        // The key is mapped through ResourceIds.resolve before the lookup. The cast is unchecked,
        // so a wrong type fails with ClassCastException where the caller assigns the result.
        return (T) activity.findViewById(ResourceIds.resolve(key));
    }

    protected static <T extends View> T view(Fragment fragment, int key) {
        // The fragment's view must already exist; before the fragment is created getView gives
        // null, and the lookup throws.
        return view(fragment.getView(), key);
    }

    @SuppressWarnings("unchecked")
    protected static <T extends View> T view(View root, int key) {
        return (T) root.findViewById(ResourceIds.resolve(key));
    }
}
