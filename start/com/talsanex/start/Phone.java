/*
 * Drives the app under Robolectric the way a user and the system would. The constructor starts
 * ShopServer on port 8765, grants the manifest's permissions and can set a last known location.
 * launch() pushes SplashActivity onto the screens stack, and play() turns a step string into a
 * tap, typed text, dialog button, menu item, back press, spoken words or relaunch. Each action
 * ends in settle(), which drains background requests and the main looper. It then calls allow()
 * and follow(), which answer permission requests, turn started intents into new screens or entries
 * in outside, and tear down finished screens while handing results back. describe() prints the
 * front screen as text lines, and stop() must be called to shut the server.
 */
package com.talsanex.start;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.speech.RecognizerIntent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.talsanex.activity.SplashActivity;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ThreadPoolExecutor;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import server.ShopServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * A phone under Robolectric with the app on it, talking to the stand-in server: it launches
 * SplashActivity as the launcher does, taps Allow on every permission the app asks for, plays
 * steps as a user would, and follows the activities the app starts, handing results back.
 */
public class Phone {

    /** Started activities, the front last, each with the one that started it and its request code. */
    private final List<Screen> screens = new ArrayList<>();
    /**
     * Created and started in the constructor; only stop() shuts it down.
     */
    private final ShopServer server;
    private final Application app = RuntimeEnvironment.getApplication();
    /** What the app started outside itself (share, call, map, store, speech), newest last. */
    public final List<Intent> outside = new ArrayList<>();
    /**
     * The last permission request answered, compared by identity so the same request is never
     * answered twice.
     */
    private ShadowActivity.PermissionsRequest answered;
    /**
     * Set by follow() when an intent that leaves the app was started for a result; answer()
     * replies to this activity. Only the latest such call is kept.
     */
    private Activity outsideCaller;
    private int outsideRequestCode;
    /**
     * Cursor into outside: handedOut() advances it, so each intent is printed by describe() only
     * once.
     */
    private int outsideShown;

    /**
     * One stack entry: the controller that drives the activity's lifecycle, plus the caller and
     * request code used to hand its result back. A request code of -1 means no result is expected.
     */
    private static class Screen {
        ActivityController<? extends Activity> controller;
        Activity caller;
        int requestCode;
    }

    /** Starts the server; location "lat,lon" is the device's last known fix, or null. */
    public Phone(String location) throws Exception {
        // The server always listens on port 8765 and reads its data from the stubs file.
        server = new ShopServer("stubs/shop-data.json").start(8765);
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PERMISSIONS);
        // Every permission the manifest requests starts out granted; a test can still deny some
        // after construction and before launch().
        shadowOf(app).grantPermissions(info.requestedPermissions);
        if (location != null) {
            Location fix = new Location(LocationManager.GPS_PROVIDER);
            // "28.5921,77.0460" is split on the comma into latitude 28.5921 and longitude 77.0460.
            fix.setLatitude(Double.parseDouble(location.split(",")[0]));
            fix.setLongitude(Double.parseDouble(location.split(",")[1]));
            shadowOf((LocationManager) app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        }
    }

    /** Taps the app's icon: SplashActivity starts as the launcher starts it, or the open screens come back to the front. */
    public void launch() {
        // A second launch brings back the existing front screen through pause, stop, restart and
        // resume, so its onResume runs again as after returning from the home screen.
        if (!screens.isEmpty()) {
            screens.get(screens.size() - 1).controller.pause().stop().restart().resume();
            return;
        }
        // The splash has no caller and request code -1, so no result is expected from it.
        open(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setClass(app, SplashActivity.class), null, -1);
    }

    /** A phone whose app has launched and settled on its first screen after the splash. */
    public static Phone started(String location) throws Exception {
        Phone phone = new Phone(location);
        phone.launch();
        phone.settle();
        return phone;
    }

    public void stop() {
        server.stop();
    }

    public Activity top() {
        return screens.get(screens.size() - 1).controller.get();
    }

    /** Plays one step: tap ID [N], type ID TEXT, dialog positive|negative, menu ITEM_ID, back, say WORDS, launch. */
    public void play(String step) {
        // The limit of 3 keeps the rest intact: "type edtSearch red shoes" gives the id
        // "edtSearch" and the text "red shoes".
        String[] words = step.trim().split(" ", 3);
        switch (words[0]) {
            case "tap":
                View view = find(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 1);
                // A row sitting directly inside an AdapterView needs performItemClick so the
                // list's item listener fires; any other view is clicked directly.
                if (view.getParent() instanceof AdapterView) {
                    AdapterView<?> list = (AdapterView<?>) view.getParent();
                    list.performItemClick(view, list.getPositionForView(view), 0);
                } else {
                    view.performClick();
                }
                break;
            case "type":
                // "{otp}" is replaced by the server's last SMS text; a type step without text
                // clears the field.
                String text = words.length > 2 ? words[2].replace("{otp}", ShopServer.lastSms) : "";
                ((EditText) find(words[1], 1)).setText(text);
                break;
            case "dialog":
                Dialog dialog = ShadowDialog.getLatestDialog();
                if (dialog == null || !dialog.isShowing()) {
                    throw new IllegalStateException("no dialog for " + words[1] + " on " + describe());
                }
                // -1 and -2 are the DialogInterface constants BUTTON_POSITIVE and BUTTON_NEGATIVE.
                int which = words[1].equals("positive") ? -1 : -2;
                // Covers both the framework and the support AlertDialog; any other dialog class
                // fails the cast.
                Button button = dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(which)
                        : ((android.support.v7.app.AlertDialog) dialog).getButton(which);
                button.performClick();
                break;
            case "menu":
                PopupWindow popup = shadowOf(app).getLatestPopupWindow();
                if (popup == null || !popup.isShowing()) {
                    throw new IllegalStateException("no menu for " + words[1] + " on " + describe());
                }
                // The popup menu's items are MenuItems in the first ListView of its content,
                // matched by their resource id.
                ListView list = (ListView) all(popup.getContentView(), ListView.class).get(0);
                for (int i = 0; i < list.getAdapter().getCount(); i++) {
                    if (((MenuItem) list.getAdapter().getItem(i)).getItemId() == id(words[1])) {
                        list.performItemClick(null, i, 0);
                    }
                }
                popup.dismiss();
                break;
            case "back":
                // A back press is sent as a down and up pair, as a device sends it.
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
                top().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
                break;
            case "say":
                answer(Activity.RESULT_OK, new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                        new ArrayList<>(Collections.singletonList(step.trim().substring(4)))));
                break;
            case "launch":
                launch();
                break;
            default:
                throw new IllegalArgumentException("unknown step: " + step);
        }
        // Every step ends by settling, so tests can inspect the result right after play().
        settle();
    }

    /** The outside app last asked for a result (the speech recogniser, say) answers with it. */
    public void answer(int resultCode, Intent data) {
        // onActivityResult is protected, so it is called by reflection on the caller that follow()
        // recorded.
        ReflectionHelpers.callInstanceMethod(Activity.class, outsideCaller, "onActivityResult",
                ClassParameter.from(int.class, outsideRequestCode), ClassParameter.from(int.class, resultCode),
                ClassParameter.from(Intent.class, data));
        settle();
    }

    private int id(String name) {
        return app.getResources().getIdentifier(name, "id", app.getPackageName());
    }

    /** The n-th shown view with that id, in a showing dialog first; a hidden one when none shows. */
    private View find(String name, int n) {
        // Views that are shown and uncovered come first, with the dialog root ahead of the
        // activity. Hidden or covered views with the same id are appended after them, so N counts
        // the visible ones first.
        List<View> shown = new ArrayList<>();
        for (View root : roots()) {
            seen(root, id(name), shown);
        }
        for (View root : roots()) {
            for (View view : all(root, View.class)) {
                if (view.getId() == id(name) && !shown.contains(view)) {
                    shown.add(view);
                }
            }
        }
        if (shown.size() < n) {
            throw new IllegalStateException("no view " + name + " #" + n + " on " + describe());
        }
        return shown.get(n - 1);
    }

    /** The shown views with that id that nothing in front of them covers, in tree order. */
    private static void seen(View view, int id, List<View> found) {
        // A view that is not shown hides its whole subtree.
        if (!view.isShown()) {
            return;
        }
        if (view.getId() == id) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            // Starting at covered(group) skips the children hidden behind a later opaque child
            // that fills the frame.
            for (int i = covered(group); i < group.getChildCount(); i++) {
                seen(group.getChildAt(i), id, found);
            }
        }
    }

    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        // A showing dialog is searched before the activity window it covers.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(top().getWindow().getDecorView());
        return roots;
    }

    /**
     * Depth-first in tree order, including the root itself and views that are not shown.
     */
    private static <T> List<T> all(View view, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(view)) {
            found.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                found.addAll(all(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return found;
    }

    /** Lets requests, delayed posts and started activities run until nothing changes. */
    public void settle() {
        // The single | makes both allow() and follow() run each round; the loop ends only when
        // neither changed anything.
        for (boolean changed = true; changed; ) {
            // Each pass advances the main looper clock by 1.1 s three times, 3.3 s in all, so
            // delayed posts fire between waits for background requests.
            for (int i = 0; i < 3; i++) {
                waitForRequests();
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
            }
            changed = allow() | follow();
        }
    }

    private static void waitForRequests() {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        // Gives background tasks at most 20 seconds of real time before moving on.
        long end = System.currentTimeMillis() + 20000;
        do {
            // Idling each poll lets results posted by finished tasks run on the main thread, which
            // may queue further tasks before the pool is checked again.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        } while ((pool.getActiveCount() > 0 || !pool.getQueue().isEmpty()) && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps Allow on the front screen's latest permission request. */
    private boolean allow() {
        if (screens.isEmpty()) {
            return false;
        }
        ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
        // A missing request, or the one already answered, means nothing is left to answer.
        if (request == null || request == answered) {
            return false;
        }
        answered = request;
        // A new int array is all zeros, and 0 is PERMISSION_GRANTED, so every requested permission
        // counts as allowed.
        int[] granted = new int[request.requestedPermissions.length];
        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions, granted);
        return true;
    }

    /** Opens the activities the app started, and closes the finished ones, handing results back. */
    private boolean follow() {
        // Robolectric hands the started intents back newest first.
        List<Intent> started = new ArrayList<>();
        // Prepending reverses the newest-first order, so intents are handled oldest first.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            started.add(0, intent);
        }
        List<ShadowActivity.IntentForResult> forResults = new ArrayList<>();
        // Only the front screen's for-result starts are collected, since that is the screen that
        // was active during the settle.
        for (ShadowActivity.IntentForResult r; !screens.isEmpty() && (r = shadowOf(top()).getNextStartedActivityForResult()) != null; ) {
            forResults.add(0, r);
        }
        // Every intent started in this round is attributed to the screen that was in front before
        // any new one opens.
        Activity caller = screens.isEmpty() ? null : top();
        boolean changed = !started.isEmpty();
        for (Intent intent : started) {
            int requestCode = -1;
            // A started intent is paired with the oldest remaining for-result entry only when
            // filterEquals matches; otherwise it keeps request code -1.
            if (!forResults.isEmpty() && forResults.get(0).intent.filterEquals(intent)) {
                requestCode = forResults.remove(0).requestCode;
            }
            ComponentName component = intent.getComponent();
            // Permission dialogs are not screens; allow() has already answered them.
            if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(intent.getAction())) {
                continue; // answered by allow()
            } else if (component == null || !component.getPackageName().equals(app.getPackageName())) {
                outside.add(intent);
                if (requestCode >= 0) {
                    outsideCaller = caller;
                    outsideRequestCode = requestCode;
                }
            } else {
                open(intent, caller, requestCode);
            }
        }
        // The loop walks top-down, so removing index i never shifts an entry it has yet to visit.
        for (int i = screens.size() - 1; i >= 0; i--) {
            Screen screen = screens.get(i);
            if (screen.controller.get().isFinishing()) {
                // When the shadow's affinityFinished flag is set, every screen below is finished
                // as well; they sit at lower indices, so this same loop removes them afterwards.
                if (((TaskShadow) Shadow.extract(screen.controller.get())).affinityFinished) {
                    for (int j = 0; j < i; j++) {
                        screens.get(j).controller.get().finish();
                    }
                }
                // Checked before removal, since the size changes afterwards.
                boolean front = i == screens.size() - 1;
                screens.remove(i);
                screen.controller.pause().stop().destroy();
                // find returns null for a caller that is gone, and contains(null) is false, so
                // results go only to a caller still on the stack and not finishing.
                if (screen.requestCode >= 0 && screens.contains(find(screen.caller)) && !screen.caller.isFinishing()) {
                    ShadowActivity shadow = shadowOf(screen.controller.get());
                    ReflectionHelpers.callInstanceMethod(Activity.class, screen.caller, "onActivityResult",
                            ClassParameter.from(int.class, screen.requestCode), ClassParameter.from(int.class, shadow.getResultCode()),
                            ClassParameter.from(Intent.class, shadow.getResultIntent()));
                }
                // Only when the front screen closed does the new top restart and resume, as it
                // would when coming back into view.
                if (front && !screens.isEmpty() && !top().isFinishing()) {
                    screens.get(screens.size() - 1).controller.restart().resume();
                }
                changed = true;
            }
        }
        return changed;
    }

    private Screen find(Activity activity) {
        for (Screen screen : screens) {
            if (screen.controller.get() == activity) {
                return screen;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private void open(Intent intent, Activity caller, int requestCode) {
        // The current front screen pauses and stops before the new one covers it.
        if (!screens.isEmpty()) {
            screens.get(screens.size() - 1).controller.pause().stop();
        }
        // CLEAR_TOP finishes the latest screen of that activity and the ones above it.
        for (int i = screens.size() - 1; i >= 0 && (intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0; i--) {
            if (screens.get(i).controller.get().getClass().getName().equals(intent.getComponent().getClassName())) {
                for (int j = i; j < screens.size(); j++) {
                    screens.get(j).controller.get().finish();
                }
                break;
            }
        }
        Screen screen = new Screen();
        try {
            // setup() takes the new activity through create, start, postCreate, resume and visible
            // with the starting intent.
            screen.controller = Robolectric.buildActivity((Class<? extends Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        screen.caller = caller;
        screen.requestCode = requestCode;
        screens.add(screen);
    }

    /** The front screen (its activity, shown texts, list rows, the latest toast and dialog), then what went outside since. */
    public String describe() {
        // When every screen has closed, only the intents handed out are printed.
        if (screens.isEmpty()) {
            return "== (app closed)\n" + handedOut();
        }
        StringBuilder out = new StringBuilder("== " + top().getClass().getSimpleName() + "\n");
        texts(top().getWindow().getDecorView(), out, "text: ");
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            out.append("toast: ").append(toast).append('\n');
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            texts(dialog.getWindow().getDecorView(), out, "dialog: ");
        }
        return out.append(handedOut()).toString();
    }

    /** One line for each intent handed to another app since the last print: for a chooser, the one it wraps. */
    private String handedOut() {
        StringBuilder out = new StringBuilder();
        for (; outsideShown < outside.size(); outsideShown++) {
            Intent intent = outside.get(outsideShown);
            // A chooser is printed as the intent it wraps, so the share text appears in the line.
            intent = Intent.ACTION_CHOOSER.equals(intent.getAction()) ? (Intent) intent.getParcelableExtra(Intent.EXTRA_INTENT) : intent;
            out.append("outside: ").append(intent.getAction()).append(intent.getData() == null ? "" : " " + intent.getData())
                    .append(intent.hasExtra(Intent.EXTRA_TEXT) ? " " + intent.getStringExtra(Intent.EXTRA_TEXT).replace('\n', ' ') : "").append('\n');
        }
        return out.toString();
    }

    private static void texts(View view, StringBuilder out, String label) {
        if (!view.isShown()) {
            return;
        }
        // Each child of a list becomes one "row:" line, joining its shown, non-empty texts with "
        // | ", for example "Shop | 1 Likes 4 Comments | Call | Chat". Only rows the list has laid
        // out as children appear.
        if (view instanceof RecyclerView || view instanceof AdapterView) {
            ViewGroup list = (ViewGroup) view;
            for (int i = 0; i < list.getChildCount(); i++) {
                StringBuilder row = new StringBuilder();
                for (TextView text : all(list.getChildAt(i), TextView.class)) {
                    if (text.isShown() && text.getText().length() > 0) {
                        row.append(row.length() > 0 ? " | " : "").append(text.getText());
                    }
                }
                out.append("row: ").append(row).append('\n');
            }
        } else if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            // Empty texts are skipped, so blank labels add no lines.
            if (text.length() > 0) {
                out.append(label).append(text).append('\n');
            }
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = covered(group); i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out, label);
            }
        }
    }

    /** In a frame, a shown child that fills it with an opaque background hides the ones before it. */
    private static int covered(ViewGroup group) {
        // Searches from the last child down to index 1 for a shown child with an opaque background
        // the frame's size. With children [content, full opaque overlay] it returns 1, so content
        // is skipped. Any group that is not a FrameLayout returns 0.
        for (int i = group.getChildCount() - 1; group instanceof FrameLayout && i > 0; i--) {
            View child = group.getChildAt(i);
            if (child.isShown() && child.getBackground() != null && child.getBackground().getOpacity() == PixelFormat.OPAQUE
                    && child.getWidth() == group.getWidth() && child.getHeight() == group.getHeight()) {
                return i;
            }
        }
        return 0;
    }
}
