package com.fenvetro.dxmobile.global;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.fenvetro.dxmarket.app.R;
import com.fenvetro.dxmarket.client.DXMarketApplication;
import com.fenvetro.dxmarket.client.navigation.SessionMonitor;
import com.fenvetro.dxmarket.client.net.TransportService;
import com.fenvetro.dxmarket.client.net.address.AddressConfig;
import com.fenvetro.dxmarket.client.net.address.SocketHttpAddress;
import com.fenvetro.dxmarket.client.ui.generic.activity.GlbSideNavigationActivity;
import com.fenvetro.dxmarket.client.ui.radio.platform.PlayerService;
import com.fenvetro.mobtr.api.crypto.CipherFactory;
import com.fenvetro.standin.StandInServer;
import com.squareup.picasso.PicassoProvider;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowViewRootImpl;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test helper: runs the app from the manifest's launcher against the stand-in server, whose address
 * goes in through the app's own server setting, and follows the activities that the app starts.
 */
public final class StartDriver implements Closeable {
    private static final String SERVER = "stand-in[fixed]";
    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    private final Map<String, Service> services = new HashMap<>();
    private final StandInServer server;
    private boolean inBackground;

    public StartDriver() throws Exception {
        this(true);
    }

    /** Without the server, the app starts with no server added, so that the add-server dialog can be tried. */
    public StartDriver(boolean withServer) throws Exception {
        // The view models' factory is kept in a static field from the first Application of the
        // JVM; each test has its own Application, as a device has one.
        Field factory = ViewModelProvider.AndroidViewModelFactory.class.getDeclaredField("sInstance");
        factory.setAccessible(true);
        factory.set(null, null);
        // So is the snackbars' queue, whose shown snackbar would wait for a timeout that the last test's looper took with it
        Field snackbars = Class.forName("com.google.android.material.snackbar.SnackbarManager").getDeclaredField("snackbarManager");
        snackbars.setAccessible(true);
        snackbars.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        // A device has its graphics loaded before an app starts; here they load on the first drawing,
        // which would hold the main thread while the app's first exchanges wait on it.
        Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new ByteArrayOutputStream());
        // the content provider that Picasso's manifest declares, which Android creates as the app starts
        Robolectric.setupContentProvider(PicassoProvider.class, app.getPackageName() + ".com.squareup.picasso");
        // a stream that the media player opens has a length, as on a device
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        for (Class<?> bound : Arrays.asList(TransportService.class, PlayerService.class)) {
            Intent intent = new Intent(app, bound);
            shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(intent,
                intent.getComponent(), service(intent).onBind(intent));
        }
        if (!withServer) {
            server = null;
            start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
            idle();
            return;
        }
        server = new StandInServer(0, 0, new File(StandInServer.DATA_FILE));
        Map<String, SocketHttpAddress> fixed = new HashMap<>();
        fixed.put("live", new SocketHttpAddress("127.0.0.1:" + server.getPort(), null));
        fixed.put("demo", new SocketHttpAddress("127.0.0.1:" + server.getPort(), null));
        CipherFactory.loadKey(server.getPublicKeyPem());
        // The Application reads the server settings in its onCreate, before a test runs: the
        // stand-in is added as the add-server dialog adds it and chosen as the login screen's
        // server list chooses it.
        app.getSharedPreferences("!DXprefs!", Context.MODE_PRIVATE).edit().putBoolean(".key_debug_mode", true).commit();
        ((GlbApplication) app).getServerAddressHolder().addCustomServer(SERVER, AddressConfig.ofTransportDefault(fixed));
        ((GlbApplication) app).getTransportService().login(SERVER, "demo");
        start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        idle();
    }

    /** Binds TransportService as Android would, for a test that starts a screen without the launcher. */
    public static void bindTransportService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent transport = new Intent(app, TransportService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(transport, transport.getComponent(),
            Robolectric.buildService(TransportService.class, transport).create().get().onBind(transport));
    }

    public Activity activity() {
        return stack.peek().get();
    }

    /**
     * Waits for the login screen; where the app shows the guest main screen first, opens the drawer
     * and taps its login row, as a user would.
     */
    public boolean toLoginScreen() {
        waitFor(() -> loginField() != null || activity().findViewById(R.id.login_layout) != null);
        if (loginField() == null) {
            drawer().openDrawer(Gravity.START, false);
            idle();
            activity().findViewById(R.id.login_layout).performClick();
        }
        return waitFor(() -> loginField() != null);
    }

    private View loginField() {
        View field = activity().findViewById(R.id.login_login);
        return field != null && field.isShown() ? field : null;
    }

    /** The view drawn into a bitmap, as a device draws its screen. */
    public static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The activity's side navigation drawer. */
    public DrawerLayout drawer() {
        return first(activity().getWindow().getDecorView(), DrawerLayout.class);
    }

    private static <T> T first(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = first(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Logs the demo account of the stand-in's data file in from the login screen; true once the main screen shows. */
    public boolean logInAsDemo() {
        toLoginScreen();
        login("demo", "demo123");
        return waitFor(() -> activity() instanceof GlbSideNavigationActivity);
    }

    /** Opens the side navigation and taps its item. */
    public void openFromDrawer(String item) {
        drawer().openDrawer(Gravity.START, false);
        idle();
        tap(find(activity().findViewById(R.id.navigation_list), item));
    }

    /** Fills the login screen's fields and taps its button once the connection is up, then waits until the screen changes or an answer shows. */
    public void login(String login, String password) {
        Activity before = activity();
        // a tap before the connection's handshake is refused (BaseAction.canStart): the user waits for it
        waitFor(() -> ((DXMarketApplication) activity().getApplication()).getActivityStack().getLevel() == 2);
        View root = activity().getWindow().getDecorView();
        ((EditText) root.findViewById(R.id.login_login)).setText(login);
        ((EditText) root.findViewById(R.id.login_password)).setText(password);
        ((EditText) root.findViewById(R.id.login_pin)).setText("1234");
        SwitchCompat agreement = root.findViewById(R.id.agreement_protection_switch);
        if (agreement.isShown()) {
            agreement.setChecked(true);
        }
        root.findViewById(R.id.login_button).performClick();
        waitFor(() -> activity() != before || ShadowToast.getLatestToast() != null || dialog() != null);
    }

    /** Runs the main looper while the stand-in's answers arrive, until the condition holds (at most 40 s). */
    public boolean waitFor(BooleanSupplier condition) {
        return waitFor(condition, 40000);
    }

    /** Runs the main looper until the condition holds, at most the given milliseconds. */
    public boolean waitFor(BooleanSupplier condition, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            // a device's next frame moves the drawer that the app opens or closes with an animation
            DrawerLayout drawer = stack.isEmpty() ? null : drawer();
            if (drawer != null) {
                drawer.computeScroll();
            }
            idle();
        }
        idle();
        return true;
    }

    /** Idles the main looper and starts or ends the activities that the app started or finished. */
    public void idle() {
        for (int round = 0; round < 20; round++) {
            shadowOf(Looper.getMainLooper()).idle();
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null && started.getComponent() != null) {
                service(started).onStartCommand(started, 0, 1);
                continue;
            }
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                start(next);
            } else if (!stack.isEmpty() && stack.peek().get().isFinishing()) {
                stack.pop().pause().stop().destroy();
                if (!stack.isEmpty()) {
                    // the screen turns for the activity below before it comes back, which then gets its configuration
                    turned(false);
                    stack.peek().restart().resume();
                }
            } else if (!turned(true)) {
                return;
            }
        }
    }

    /**
     * The screen turns to landscape while the top activity asks for it, else to portrait; a shown activity gets the
     * screen's configuration as Android gives it (recreated unless its manifest handles the change), and the window
     * is laid out anew.
     */
    private boolean turned(boolean shown) {
        if (stack.isEmpty() || inBackground) {
            return false;
        }
        int orientation = ActivityInfo.isFixedOrientationLandscape(activity().getRequestedOrientation())
            ? Configuration.ORIENTATION_LANDSCAPE : Configuration.ORIENTATION_PORTRAIT;
        boolean turn = RuntimeEnvironment.getApplication().getResources().getConfiguration().orientation != orientation;
        if (turn) {
            RuntimeEnvironment.setQualifiers(orientation == Configuration.ORIENTATION_LANDSCAPE ? "+land" : "+port");
        }
        if (shown && ReflectionHelpers.<Configuration>getField(activity(), "mCurrentConfig").orientation != orientation) {
            stack.push(stack.pop().configurationChange(new Configuration(activity().getResources().getConfiguration())).visible());
        } else if (!turn) {
            return false;
        }
        // the window manager gives the window the turned screen's frame
        ((ShadowViewRootImpl) Shadow.extract(activity().getWindow().getDecorView().getViewRootImpl())).callDispatchResized();
        return true;
    }

    /** The app's service that the intent names, created (once) and started as Android would. */
    private Service service(Intent intent) {
        String name = intent.getComponent().getClassName();
        Service service = services.get(name);
        if (service == null) {
            try {
                @SuppressWarnings("unchecked")
                Class<? extends Service> type = (Class<? extends Service>) Class.forName(name);
                service = Robolectric.buildService(type, intent).create().get();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
            services.put(name, service);
        }
        return service;
    }

    private void start(Intent intent) {
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            if (!stack.isEmpty() && !inBackground) {
                stack.peek().pause().stop();
            }
            inBackground = false;
            stack.push(Robolectric.buildActivity(type, intent).setup());
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The user leaves the app (home): its shown activity is paused and stopped. */
    public void toBackground() {
        stack.peek().pause().stop();
        inBackground = true;
        idle();
    }

    /** The user comes back to the app left in the background. */
    public void toForeground() {
        if (inBackground) {
            inBackground = false;
            stack.peek().restart().resume();
            idle();
        }
    }

    public Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }

    /** The texts shown: the latest toast, the dialog's and the activity's. */
    public String shownTexts() {
        StringBuilder texts = new StringBuilder(String.valueOf(ShadowToast.getTextOfLatestToast()));
        if (dialog() != null) {
            collect(dialog().getWindow().getDecorView(), texts);
        }
        collect(activity().getWindow().getDecorView(), texts);
        return texts.toString();
    }

    private static void collect(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            texts.append(" | ").append(((TextView) view).getText());
            // a field's error shows in a popup beside it
            if (((TextView) view).getError() != null) {
                texts.append(" | ! ").append(((TextView) view).getError());
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** The first shown view with the text, or null. */
    public View shownText(String text) {
        return find(activity().getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Taps the shown text (in the dialog, else in the activity; else an icon it describes) as a user would, then idles. */
    public void tap(String text) {
        View view = dialog() != null ? find(dialog().getWindow().getDecorView(), text) : null;
        view = view != null ? view : shownText(text);
        tap(view != null ? view : described(activity().getWindow().getDecorView(), text));
    }

    /** The shown icon that the description names, as a screen reader finds it. */
    private static View described(View view, String description) {
        if (view.isShown() && description.contentEquals(String.valueOf(view.getContentDescription()))) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = described(((ViewGroup) view).getChildAt(i), description);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Clicks the view, or the list row or clickable parent that holds it, then idles. */
    public void tap(View view) {
        for (View v = view; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v.getParent() instanceof AdapterView) {
                AdapterView<?> list = (AdapterView<?>) v.getParent();
                int position = list.getPositionForView(v);
                list.performItemClick(v, position, list.getItemIdAtPosition(position));
                idle();
                return;
            }
            if (v.isClickable() || v.hasOnClickListeners()) {
                v.performClick();
                idle();
                return;
            }
        }
        // a view that answers touches alone: a finger's tap where it shows
        touch(view, 50);
    }

    /** A long press on the view: a finger held on it past the long-press time. */
    public void hold(View view) {
        touch(view, ViewConfiguration.getLongPressTimeout() * 2);
    }

    /** A finger down on the middle of the view, held for the given milliseconds, then lifted, then idles. */
    private void touch(View view, long millis) {
        float[] at = middle(view);
        long down = SystemClock.uptimeMillis();
        send(view.getRootView(), down, MotionEvent.ACTION_DOWN, at[0], at[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
        send(view.getRootView(), down, MotionEvent.ACTION_UP, at[0], at[1]);
        idle();
    }

    /**
     * Presses the drag handle of the row that holds the first view, moves the finger in steps (a
     * frame each) to the far edge of the row that holds the second, past which the dragged row takes
     * its place, and lifts it, then idles.
     */
    public void drag(View from, View to) {
        View handle = row(from).findViewById(R.id.draggable_handler);
        View target = row(to);
        float[] start = middle(handle);
        float[] end = middle(target);
        end[1] += Math.signum(end[1] - start[1]) * (target.getHeight() / 2f - 1);
        // a quarter of a row a step
        int steps = (int) Math.abs(end[1] - start[1]) * 4 / target.getHeight() + 1;
        long down = SystemClock.uptimeMillis();
        send(handle.getRootView(), down, MotionEvent.ACTION_DOWN, start[0], start[1]);
        for (int step = 1; step <= steps; step++) {
            frames();
            send(handle.getRootView(), down, MotionEvent.ACTION_MOVE, start[0], start[1] + (end[1] - start[1]) * step / steps);
        }
        // the finger rests a moment before it lets go
        frames();
        send(handle.getRootView(), down, MotionEvent.ACTION_UP, start[0], end[1]);
        idle();
    }

    /**
     * A few frames while the finger holds a row: the main looper's due tasks, a bounded number, as the list asks for
     * a frame each frame while the row is held past its edge (the first place), which idle would run for ever.
     */
    private static void frames() {
        for (int task = 0; task < 20 && !shadowOf(Looper.getMainLooper()).isIdle(); task++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
        }
    }

    /** The list row that holds the view. */
    public static View row(View view) {
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** The view's middle in its window, where a finger touches it. */
    private static float[] middle(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return new float[] {at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f};
    }

    /** One event of the finger, at its place in the window, sent through the window's root view as a device sends it. */
    private static void send(View root, long down, int action, float x, float y) {
        MotionEvent touch = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        root.dispatchTouchEvent(touch);
        touch.recycle();
    }

    /** The device turned: the app's orientation sensor reports it held the other way, then landscape or portrait. */
    public void turn(boolean landscape) throws ReflectiveOperationException {
        Field sensor = SessionMonitor.class.getDeclaredField("sensor");
        sensor.setAccessible(true);
        OrientationEventListener listener = (OrientationEventListener) sensor.get(
            ((DXMarketApplication) RuntimeEnvironment.getApplication()).getSessionMonitor());
        listener.onOrientationChanged(landscape ? 0 : 90);
        listener.onOrientationChanged(landscape ? 90 : 0);
        idle();
    }

    /** The classes of the activity's visible fragments, nested ones included. */
    public List<Class<?>> shownFragments() {
        List<Class<?>> shown = new ArrayList<>();
        if (activity() instanceof FragmentActivity) {
            fragments(((FragmentActivity) activity()).getSupportFragmentManager().getFragments(), shown);
        }
        return shown;
    }

    private static void fragments(List<Fragment> fragments, List<Class<?>> shown) {
        for (Fragment fragment : fragments) {
            if (fragment.isVisible()) {
                shown.add(fragment.getClass());
                fragments(fragment.getChildFragmentManager().getFragments(), shown);
            }
        }
    }

    @Override
    public void close() throws IOException {
        // the app's process ends: its services stop, so that no session of this test runs on into the next
        for (Service service : services.values()) {
            service.onDestroy();
        }
        if (server != null) {
            server.close();
        }
    }
}
