/*
 * Stand-in for the parts of Android that Robolectric leaves out: the activity manager, which starts
 * the activities that the app asks for and hands their results back, and the device's network,
 * which here is the shop server's replacement on 127.0.0.1, reached through the JVM's proxy setting,
 * and whose trusted certificates are the server's own.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.IOException;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

import shopserver.ShopServer;

public class Host {
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Deque<Integer> requestCodes = new ArrayDeque<>();
    /** What the app asked of activities outside it (the system's), for the caller to answer. */
    public final List<ShadowActivity.IntentForResult> outside = new ArrayList<>();

    /** Starts the shop server (port: the shopserver.port property, else any) and points the app's hosts at it. */
    public static ShopServer startServer() throws IOException {
        ShopServer server = new ShopServer(Integer.getInteger("shopserver.port", 0), Paths.get("stubs/server"));
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(server.port()));
        SSLContext.setDefault(ShopServer.tls());
        HttpsURLConnection.setDefaultSSLSocketFactory(ShopServer.tls().getSocketFactory());
        return server;
    }

    /** Starts an activity as the launcher does. */
    public <T extends Activity> T start(Class<T> type) {
        start(new Intent(Intent.ACTION_MAIN).setClassName("com.galteria.shangjiawaimai", type.getName()));
        return type.cast(top());
    }

    public void start(Intent intent) {
        push(intent, -1);
    }

    public Activity top() {
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Runs the main looper for 50 ms of the app's time, starts what the top activity asked for and closes what finished. */
    public void idle() {
        for (boolean changed = true; changed; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            changed = false;
            ShadowActivity.IntentForResult next = stack.isEmpty() ? null : shadowOf(top()).getNextStartedActivityForResult();
            if (next != null && next.intent.getComponent() == null) {
                outside.add(next);
                changed = true;
            } else if (next != null) {
                stack.peek().pause();
                push(next.intent, next.requestCode);
                changed = true;
            } else if (top() != null && top().isFinishing()) {
                ActivityController<? extends Activity> done = stack.pop();
                int requestCode = requestCodes.pop();
                done.pause().stop().destroy();
                if (top() != null) {
                    if (requestCode >= 0) {
                        ShadowActivity finished = shadowOf(done.get());
                        shadowOf(top()).receiveResult(done.get().getIntent(), finished.getResultCode(), finished.getResultIntent());
                    }
                    stack.peek().resume();
                }
                changed = true;
            }
        }
    }

    /** The app's network answers on other threads: idles until the condition holds, 10 s at most. */
    public boolean waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        idle();
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            sleep(10);
            idle();
        }
        return condition.getAsBoolean();
    }

    /** Idles for a while, for what has no condition to wait on. */
    public void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            idle();
            sleep(10);
        }
    }

    /** Presses back: the top activity finishes. */
    public void back() {
        top().onBackPressed();
        idle();
    }

    private void push(Intent intent, int requestCode) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            stack.push(Robolectric.buildActivity(type, intent).setup());
            requestCodes.push(requestCode);
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
