/*
 * The app's start command. Under Robolectric, the app's Android host, it starts the shop server's
 * replacement and the launcher activity that AndroidManifest.xml names, follows the splash to
 * MainActivity and prints what the screen shows. Bluetooth is on, with one paired printer,
 * "Printer"; what reaches it is printed too. Then it reads commands from standard input, one
 * a line, and prints the screen after each:
 *   tap <view id> [n]      taps the view (the n-th of that id, counting from 0, in a list's rows)
 *   item <list id> <row>   taps a row of a list or grid
 *   type <view id> <text>  types into a field
 *   back                   presses back
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

import shopserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h1000dp")
public class AppLauncher {
    private int toasts;
    private final PipedInputStream paper = new PipedInputStream(1 << 16);

    public static void main(String[] args) {
        Result result = new JUnitCore().run(AppLauncher.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        ShopServer server = Host.startServer();
        Host host = new Host();
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        shadowOf(bluetooth).setEnabled(true);
        BluetoothDevice printer = bluetooth.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("Printer");
        shadowOf(bluetooth).setBondedDevices(Collections.singleton(printer));
        shadowOf(printer.createRfcommSocketToServiceRecord(UUID.randomUUID())).setOutputStream(new PipedOutputStream(paper));
        String packageName = RuntimeEnvironment.getApplication().getPackageName();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage(packageName);
        host.start(launch);
        print(host.top());
        Activity splash = host.top();
        host.waitUntil(() -> host.top() != splash);
        host.settle(500);
        print(host.top());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+", 3);
            Activity top = host.top();
            try {
                switch (words[0]) {
                    case "tap":
                        List<View> views = find(top.getWindow().getDecorView(), id(words[1]), new ArrayList<>());
                        views.get(words.length > 2 ? Integer.parseInt(words[2]) : 0).performClick();
                        break;
                    case "item":
                        AdapterView<?> list = adapterView(find(top.getWindow().getDecorView(), id(words[1]), new ArrayList<>()).get(0));
                        int row = Integer.parseInt(words[2]);
                        list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
                        break;
                    case "type":
                        ((TextView) top.findViewById(id(words[1]))).setText(words.length > 2 ? words[2] : "");
                        break;
                    case "back":
                        host.back();
                        break;
                    default:
                        System.out.println("commands: tap <view id> [n] | item <list id> <row> | type <view id> <text> | back");
                        continue;
                }
            } catch (RuntimeException e) {
                System.out.println("! " + e);
            }
            host.settle(1500);
            print(host.top());
        }
        server.stop();
    }

    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources().getIdentifier(name, "id", "com.galteria.shangjiawaimai");
    }

    private static List<View> find(View view, int id, List<View> found) {
        if (view.getId() == id && view.isShown()) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                find(((ViewGroup) view).getChildAt(i), id, found);
            }
        }
        return found;
    }

    private static AdapterView<?> adapterView(View view) {
        if (view instanceof AdapterView) {
            return (AdapterView<?>) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            AdapterView<?> found = adapterView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Prints the screen: each shown text and image, with its view's id where it has one, any new toast and what the printer got. */
    private void print(Activity activity) throws IOException {
        System.out.println("==== " + activity.getClass().getSimpleName());
        print(activity.getWindow().getDecorView(), "");
        if (ShadowToast.shownToastCount() > toasts) {
            toasts = ShadowToast.shownToastCount();
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
        }
        if (paper.available() > 0) {
            byte[] bytes = new byte[paper.available()];
            paper.read(bytes);
            StringBuilder text = new StringBuilder();
            for (char c : new String(bytes, "GBK").toCharArray()) {
                text.append(c < 0x20 && c != '\n' ? String.format("<%02x>", (int) c) : String.valueOf(c));
            }
            System.out.println("printer:\n" + text);
        }
        System.out.flush();
    }

    private void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        String name = view.getId() > 0 && view.getId() >>> 24 == 0x7f ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() == 0 && view instanceof EditText ? "(" + text.getHint() + ")" : text.getText().toString();
            String checked = view instanceof Checkable && ((Checkable) view).isChecked() ? " [x]" : "";
            if (!shown.isEmpty() || !name.isEmpty()) {
                System.out.println(indent + (name.isEmpty() ? "" : name + ": ") + shown.replace("\n", " | ") + checked);
            }
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            int resource = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            System.out.println(indent + name + ": [image" + (resource > 0 ? " " + view.getResources().getResourceEntryName(resource) : "") + "]");
        } else if (view instanceof ViewGroup) {
            boolean row = view.getParent() instanceof AdapterView;
            if (row) {
                System.out.println(indent + "-");
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), row ? indent + "  " : indent);
            }
        }
    }
}
