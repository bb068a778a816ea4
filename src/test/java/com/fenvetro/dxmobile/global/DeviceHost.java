/*
 * main turns its arguments into system properties and runs the single run method through JUnit, so
 * the Robolectric runner and the class's graphics and screen settings apply to it. run opens a
 * StartDriver, feeds each step line to step and prints the outcome with show. The driver and the
 * screen counter are the state these methods share. Views are found by searching the shown roots
 * from the topmost down to the activity's window, so the first match is the one lying on top.
 */
package com.fenvetro.dxmobile.global;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.fenvetro.dxmarket.client.net.address.AddressConfig;
import com.fenvetro.dxmarket.client.net.address.SocketHttpAddress;
import com.fenvetro.dxmarket.client.util.AppUtils;
import com.fenvetro.mobtr.api.crypto.CipherFactory;
import com.fenvetro.standin.StandInServer;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The device's part of the README's start (not a test: run through its main). Robolectric starts the
 * Application that the manifest names; this starts the manifest's launcher activity, then each
 * activity that the app starts (built and resumed, the one below it paused; one that finishes is
 * destroyed), as Android would. The stand-in server runs on free loopback ports and its address goes
 * into the app's own server setting; then steps are read from stdin or a file, one a line:
 * tap TEXT | tap @id/NAME | tap @id/NUMBER (a toolbar item) | hold TEXT | hold @id/NAME | drag TEXT to TEXT |
 * turn landscape | turn portrait | type @id/NAME TEXT | back | menu | push key=value ... | wait SECONDS | quit.
 * After each step the activity, its fragments, any dialog and the shown texts are printed and
 * target/screens/NN.png is written.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h1800dp")
public class DeviceHost {
    /**
     * Set from the StartDriver that run opens and used by every helper; it is valid only while
     * run's try block is open.
     */
    private StartDriver driver;
    /**
     * Counts calls to show. It numbers the printed headers and the PNG files, and it advances even
     * when no picture is written.
     */
    private int screen;

    public static void main(String[] args) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false");
        for (String arg : args) {
            // Any argument other than --no-server is taken as the steps file; if there are
            // several, the last one wins.
            if (arg.equals("--no-server")) {
                System.setProperty("host.noServer", "true");
            } else {
                System.setProperty("host.steps", arg);
            }
        }
        // Request.method runs only run, under the class's RunWith, so the Robolectric environment
        // is set up around it.
        Result result = new JUnitCore().run(Request.method(DeviceHost.class, "run"));
        result.getFailures().forEach(failure -> System.out.println(failure.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        try (StartDriver started = new StartDriver(!Boolean.getBoolean("host.noServer"))) {
            driver = started;
            show("start");
            String steps = System.getProperty("host.steps");
            // Without a steps file, steps are read from standard input until it ends or quit
            // arrives.
            try (BufferedReader in = new BufferedReader(steps == null
                    ? new InputStreamReader(System.in) : new FileReader(steps))) {
                for (String line; (line = in.readLine()) != null; ) {
                    line = line.trim();
                    if (line.isEmpty() || line.startsWith("#")) {
                        continue;
                    }
                    // quit leaves the loop without printing a final screen.
                    if (line.equals("quit")) {
                        break;
                    }
                    // A failing step is reported and the screen is still shown, so a script goes
                    // on after it. Checked exceptions are not caught and end the run.
                    try {
                        step(line);
                    } catch (RuntimeException e) {
                        // Points at the first stack frame inside the app's own packages rather
                        // than the framework frame on top.
                        StackTraceElement at = Arrays.stream(e.getStackTrace())
                            .filter(frame -> frame.getClassName().startsWith("com.fenvetro.dxmarket")).findFirst().orElse(null);
                        System.out.println("step failed: " + e + (at != null ? " at " + at : ""));
                    }
                    show(line);
                }
            }
        }
    }

    private void step(String line) throws Exception {
        // Splits only at the first space, so the rest may itself contain spaces, as text to type
        // or tap does.
        String[] words = line.split(" ", 2);
        String rest = words.length > 1 ? words[1] : "";
        switch (words[0]) {
            case "tap":
                // Only a number after @id/, such as tap @id/3, takes this path; a name goes
                // through find like any text.
                if (rest.matches("@id/\\d+")) {
                    // a toolbar item without a title or icon description: by its number in the menu
                    first(driver.activity().getWindow().getDecorView(), Toolbar.class).getMenu()
                        .performIdentifierAction(Integer.parseInt(rest.substring(4)), 0);
                } else {
                    driver.tap(find(rest));
                }
                break;
            case "hold":
                driver.hold(find(rest));
                break;
            case "drag":
                // Splits at the first " to ". A line without it leaves rows with one entry, and
                // the resulting exception is reported as a failed step.
                String[] rows = rest.split(" to ", 2);
                driver.drag(find(rows[0]), find(rows[1]));
                break;
            case "turn":
                if (!rest.matches("landscape|portrait")) {
                    throw new IllegalArgumentException("unknown step: " + line);
                }
                driver.turn(rest.equals("landscape"));
                break;
            case "type":
                // The first word names the field and the rest is the text; with no text the field
                // is cleared. A view that is not an EditText fails the cast and so fails the step.
                String[] target = rest.split(" ", 2);
                ((EditText) find(target[0])).setText(target.length > 1 ? target[1] : "");
                break;
            case "back":
                // Back goes to a shown dialog first, otherwise to the activity.
                Dialog dialog = driver.dialog();
                if (dialog != null) {
                    dialog.onBackPressed();
                } else {
                    driver.activity().onBackPressed();
                }
                break;
            case "menu":
                DrawerLayout drawer = first(driver.activity().getWindow().getDecorView(), DrawerLayout.class);
                // Opened without animation, so it is already open when the next step or show looks
                // at the roots.
                drawer.openDrawer(Gravity.START, false);
                break;
            case "push":
                push(rest);
                break;
            case "wait":
                // Seconds may be fractional: wait 1.5 ends 1500 ms from now.
                long end = System.currentTimeMillis() + (long) (Double.parseDouble(rest) * 1000);
                driver.waitFor(() -> System.currentTimeMillis() >= end);
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + line);
        }
        // Runs after every step that returns; a step that throws skips it.
        driver.idle();
    }



    private void push(String pairs) throws Exception {
        Bundle data = new Bundle();
        // Pairs are split at single spaces, so values cannot contain spaces, and a key with no =
        // gets an empty value.
        for (String pair : pairs.split(" ")) {
            String[] kv = pair.split("=", 2);
            data.putString(kv[0], kv.length > 1 ? kv[1] : "");
        }
        Application app = RuntimeEnvironment.getApplication();
        // The messaging service is looked up through the manifest's intent filters, and the first
        // one found is used.
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(event, 0);
        @SuppressWarnings("unchecked")
        Class<? extends FirebaseMessagingService> type =
            (Class<? extends FirebaseMessagingService>) Class.forName(services.get(0).serviceInfo.name);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The count taken before the message shows whether handling it posted a new notification.
        int before = shadowOf(notifications).getAllNotifications().size();
        // the message comes while the app is in the background, and the user taps the notification it posts
        driver.toBackground();
        // Robolectric builds and creates the service, and the message is handed to it directly.
        Robolectric.buildService(type).create().get().onMessageReceived(new RemoteMessage(data));
        List<Notification> posted = shadowOf(notifications).getAllNotifications();
        // Only a notification added by this message is opened, and its content intent is sent as a
        // tap would send it.
        if (posted.size() > before) {
            Notification notification = posted.get(posted.size() - 1);
            System.out.println("notification: " + notification.extras.getCharSequence(Notification.EXTRA_TITLE)
                + " | " + notification.extras.getCharSequence(Notification.EXTRA_TEXT));
            notification.contentIntent.send();
        } else {
            // With nothing posted, the app is simply brought back to the foreground.
            driver.toForeground();
        }
    }



    /**
     * Ordered from top to bottom: popups, then a dialog, then an open drawer, then the activity's
     * window. find takes the first match in this order, and show draws the first root.
     */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        // a popup window (a spinner's list) lies over its window
        for (String name : WindowManagerGlobal.getInstance().getViewRootNames()) {
            View window = WindowManagerGlobal.getInstance().getRootView(name);
            int type = ((WindowManager.LayoutParams) window.getLayoutParams()).type;
            // Only shown windows whose type lies in the sub-window range are taken.
            if (window.isShown() && type >= WindowManager.LayoutParams.FIRST_SUB_WINDOW && type <= WindowManager.LayoutParams.LAST_SUB_WINDOW) {
                roots.add(window);
            }
        }
        Dialog dialog = driver.dialog();
        if (dialog != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        // an open drawer lies over the screen
        DrawerLayout drawer = driver.drawer();
        if (drawer != null && drawer.isDrawerOpen(Gravity.START)) {
            for (int i = 0; i < drawer.getChildCount(); i++) {
                View child = drawer.getChildAt(i);
                // Of the drawer's children, only the START-gravity one is added; the content
                // behind it stays under the activity's root.
                if (((DrawerLayout.LayoutParams) child.getLayoutParams()).gravity == Gravity.START) {
                    roots.add(child);
                }
            }
        }
        roots.add(driver.activity().getWindow().getDecorView());
        return roots;
    }

    private View find(String what) {
        for (View root : roots()) {
            View found = what.startsWith("@id/") ? byId(root, what.substring(4)) : byText(root, what);
            if (found != null) {
                return found;
            }
        }
        throw new IllegalArgumentException("not shown: " + what);
    }

    private View byId(View root, String name) {
        // The name is resolved to an id in the app's package, so ids from other packages are not
        // found this way.
        int id = root.getResources().getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
        for (View view : shown(root)) {
            if (view.getId() == id) {
                return view;
            }
        }
        return null;
    }

    /** The shown view with the text, or else the one that an icon's description names. */
    private View byText(View root, String text) {
        // A text match anywhere in the root wins over any description, since descriptions are
        // tried only after a full pass. Both passes compare trimmed strings and ignore case.
        for (View view : shown(root)) {
            if (view instanceof TextView && text.equalsIgnoreCase(String.valueOf(((TextView) view).getText()).trim())) {
                return view;
            }
        }
        for (View view : shown(root)) {
            if (text.equalsIgnoreCase(String.valueOf(view.getContentDescription()).trim())) {
                return view;
            }
        }
        return null;
    }

    private static List<View> shown(View root) {
        List<View> views = new ArrayList<>();
        collect(root, views);
        return views;
    }

    private static void collect(View view, List<View> views) {
        // A hidden view is skipped together with its whole subtree. The order is depth-first, with
        // each parent before its children.
        if (!view.isShown()) {
            return;
        }
        views.add(view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), views);
            }
        }
    }

    /**
     * Returns the first match in that order, which is the outermost shown instance. If none is
     * shown, the IllegalStateException is reported like any failed step.
     */
    private static <T> T first(View root, Class<T> type) {
        for (View view : shown(root)) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
        }
        throw new IllegalStateException("no " + type.getSimpleName() + " shown");
    }

    private void show(String step) throws Exception {
        Activity activity = driver.activity();
        // Prints a header such as == 03 tap OK, numbered from 00 for the start screen.
        System.out.println("== " + String.format("%02d", screen) + " " + step);
        System.out.println("activity: " + activity.getClass().getSimpleName());
        if (activity instanceof FragmentActivity) {
            List<String> names = new ArrayList<>();
            fragments(((FragmentActivity) activity).getSupportFragmentManager().getFragments(), names);
            System.out.println("fragments: " + names);
        }
        Dialog dialog = driver.dialog();
        if (dialog != null) {
            System.out.println("dialog: " + dialog.getClass().getSimpleName());
        }
        for (View root : roots()) {
            List<View> texts = new ArrayList<>();
            for (View view : shown(root)) {
                // Empty text views are left out of the printed line.
                if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
                    texts.add(view);
                }
            }
            // Sorted by on-screen top, then by left, so each root's texts print in reading order.
            texts.sort((a, b) -> {
                Rect ra = new Rect();
                Rect rb = new Rect();
                a.getGlobalVisibleRect(ra);
                b.getGlobalVisibleRect(rb);
                return ra.top != rb.top ? Integer.compare(ra.top, rb.top) : Integer.compare(ra.left, rb.left);
            });
            StringBuilder line = new StringBuilder();
            for (View view : texts) {
                line.append(" | ").append(((TextView) view).getText());
                // A field's error is printed right after its text, marked with !.
                if (((TextView) view).getError() != null) {
                    line.append(" | ! ").append(((TextView) view).getError());
                }
            }
            System.out.println("texts:" + line);
        }
        // Only the topmost root is drawn. host.noPng, or a root that has not been laid out yet,
        // skips the picture.
        View root = roots().get(0);
        if (!Boolean.getBoolean("host.noPng") && root.getWidth() > 0 && root.getHeight() > 0) {
            Bitmap bitmap = StartDriver.draw(root);
            File file = new File("target/screens", String.format("%02d.png", screen));
            file.getParentFile().mkdirs();
            try (OutputStream out = new FileOutputStream(file)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
        screen++;
    }

    private static void fragments(List<Fragment> fragments, List<String> names) {
        for (Fragment fragment : fragments) {
            // Hidden fragments are left out along with their children.
            if (fragment.isVisible()) {
                names.add(fragment.getClass().getSimpleName());
                fragments(fragment.getChildFragmentManager().getFragments(), names);
            }
        }
    }
}
