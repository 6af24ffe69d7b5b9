package host;

import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.util.ReflectionHelpers;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's host here: boots the app under Robolectric from its manifest, starts the launcher (or
 * the activity named on the command line, with extras as am start takes them: --es/--ei/--el/--ez
 * name value), then acts as the phone's user from lines on standard input:
 * show | tap ID [N] [below|above] | tap "TEXT" | type ID TEXT | menu ID | pull ID | media FILE | download
 * | start ACTIVITY [extras] | back | allow | wait MS | shot FILE.png | quit
 * As a phone does, the screen on top has window focus, the screens below it are paused and stopped
 * (and restart and resume when it finishes), toasts are printed as they show (toast TEXT), and an
 * intent handed to another app (the installer, a viewer) is printed as sent ACTION TYPE.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp-xxhdpi", shadows = VideoDecoder.class)
public class StartRunner {

    private static final String COMMANDS = "commands: show | tap ID [N] [below|above] | tap \"TEXT\" | type ID TEXT | menu ID | pull ID"
            + " | media FILE | download | start ACTIVITY [--es NAME VALUE ...] | back | allow | wait MS | shot FILE.png | quit";

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** Screens opened by the start command: no screen below started them, so none gets their result. */
    private final java.util.Set<Activity> commanded = new java.util.HashSet<>();
    private int toasts;

    public static void main(String[] args) {
        System.setProperty("start.args", String.join("\u0001", args));
        Result result = JUnitCore.runClasses(StartRunner.class);
        for (Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        String[] args = System.getProperty("start.args", "").isEmpty()
                ? new String[0] : System.getProperty("start.args").split("\u0001");
        Context context = RuntimeEnvironment.getApplication();
        // The user allows what the app asks for (camera, storage, location, ...).
        String[] permissions = context.getPackageManager().getPackageInfo(context.getPackageName(),
                PackageManager.GET_PERMISSIONS).requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        // View animations run as the screen draws its frames, and end with the view's own callbacks.
        ShadowView.setUseRealViewAnimations(true);
        // As on a phone, the public folders (Download, Pictures, ...) are in the external storage's root.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // The phone's gallery (MediaStore) and its package installer.
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ComponentName installer = new ComponentName("com.android.packageinstaller", "com.android.packageinstaller.InstallStart");
        shadowOf(context.getPackageManager()).addActivityIfNotPresent(installer);
        IntentFilter apk = new IntentFilter(Intent.ACTION_VIEW);
        apk.addCategory(Intent.CATEGORY_DEFAULT);
        apk.addDataType("application/vnd.android.package-archive");
        shadowOf(context.getPackageManager()).addIntentFilterForActivity(installer, apk);
        // A phone's DownloadManager numbers downloads from 1 (Robolectric's from 0; apps take 0 or less for none).
        ReflectionHelpers.setStaticField(ShadowDownloadManager.class, "queueCounter", 0L);
        start(intentFor(context, args), -1);
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        String line;
        while ((line = in.readLine()) != null && !stack.isEmpty()) {
            String[] words = line.trim().split(" ", 3);
            try {
                if (words[0].equals("quit")) {
                    break;
                } else if (words[0].equals("show")) {
                    show();
                } else if (words[0].equals("tap") && line.trim().endsWith("\"")) {
                    tapText(line.trim().substring(line.trim().indexOf('"') + 1, line.trim().length() - 1));
                } else if (words[0].equals("tap")) {
                    // below / above: on the value under / over a spinner's (NumberPicker's) current one.
                    String[] parts = line.trim().split(" +");
                    int rows = parts[parts.length - 1].equals("below") ? 1 : parts[parts.length - 1].equals("above") ? -1 : 0;
                    tap(find(parts[1], parts.length - Math.abs(rows) > 2 ? Integer.parseInt(parts[2]) : 1), rows);
                } else if (words[0].equals("type")) {
                    ((TextView) find(words[1], 1)).setText(words.length > 2 ? words[2] : "");
                } else if (words[0].equals("menu")) {
                    // The user chooses the item in the screen's options menu (the overflow).
                    shadowOf(top()).clickMenuItem(top().getResources().getIdentifier(words[1], "id", top().getPackageName()));
                } else if (words[0].equals("pull")) {
                    pull(find(words[1], 1));
                } else if (words[0].equals("media")) {
                    media(new File(line.trim().substring(6).trim()));
                } else if (words[0].equals("download")) {
                    finishDownloads();
                } else if (words[0].equals("start")) {
                    // As am start on a phone where the app runs: the screen opens over the current one.
                    start(intentFor(top(), line.trim().substring(6).trim().split(" +")), -1);
                    commanded.add(top());
                } else if (words[0].equals("back")) {
                    top().onBackPressed();
                } else if (words[0].equals("allow")) {
                    // The user answers the system's permission prompt with "allow"; the screen resumes.
                    ShadowActivity.PermissionsRequest request = shadowOf(top()).getLastRequestedPermission();
                    if (request != null) {
                        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(request.requestedPermissions);
                        top().onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                                new int[request.requestedPermissions.length]);
                        stack.peek().pause().resume();
                    }
                } else if (words[0].equals("wait")) {
                    settle(Long.parseLong(words[1]));
                } else if (words[0].equals("shot")) {
                    View root = root();
                    Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
                    root.draw(new Canvas(bitmap));
                    try (FileOutputStream out = new FileOutputStream(words[1])) {
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                    }
                    System.out.println("saved " + words[1]);
                } else if (!words[0].isEmpty()) {
                    System.out.println(COMMANDS);
                }
                settle(300);
            } catch (Exception e) {
                System.out.println("error: " + e);
            }
        }
    }

    /** The launcher's intent for no args; else args[0] with the extras that follow, as am start takes them. */
    private static Intent intentFor(Context context, String[] args) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        if (args.length == 0) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context.getPackageName());
            List<ResolveInfo> found = context.getPackageManager().queryIntentActivities(intent, 0);
            intent.setComponent(new ComponentName(context, found.get(0).activityInfo.name));
        } else {
            intent.setComponent(new ComponentName(context, args[0]));
            for (int i = 1; i + 2 < args.length + 1; i += 3) {
                String type = args[i], name = args[i + 1], value = args[i + 2];
                if (type.equals("--ei")) intent.putExtra(name, Integer.parseInt(value));
                else if (type.equals("--el")) intent.putExtra(name, Long.parseLong(value));
                else if (type.equals("--ez")) intent.putExtra(name, Boolean.parseBoolean(value));
                else intent.putExtra(name, value);
            }
        }
        return intent;
    }

    private Activity top() {
        return stack.peek().get();
    }

    private void start(Intent intent, int requestCode) throws Exception {
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        if (!stack.isEmpty()) {
            // The screen below loses focus and is paused and stopped, as on a phone.
            stack.peek().windowFocusChanged(false).pause().stop();
        }
        stack.push(Robolectric.buildActivity(type, intent).setup().windowFocusChanged(true));
        System.out.println("started " + type.getName());
        settle(300);
    }

    /** Runs the main looper while background work (network) goes on, then follows starts and finishes. */
    private void settle(long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        do {
            // The app's clock moves on with real time, so animations and delayed posts run too.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            if (!stack.isEmpty()) {
                drawFrame();
            }
            Thread.sleep(20);
            // The user sees each toast as it shows.
            if (ShadowToast.shownToastCount() > toasts) {
                toasts = ShadowToast.shownToastCount();
                System.out.println("toast " + ShadowToast.getTextOfLatestToast());
            }
        } while (System.currentTimeMillis() < end);
        if (stack.isEmpty()) {
            return;
        }
        ShadowActivity shadow = shadowOf(top());
        ShadowActivity.IntentForResult next = shadow.getNextStartedActivityForResult();
        while (next != null && next.intent.getComponent() == null) {
            // Handed to another app: the phone opens that app, which this host doesn't have.
            System.out.println("sent " + next.intent.getAction() + " " + next.intent.getType());
            next = shadow.getNextStartedActivityForResult();
        }
        if (next != null) {
            start(next.intent, next.requestCode);
        } else if (top().isFinishing()) {
            ActivityController<? extends Activity> done = stack.pop();
            Activity finished = done.get();
            done.windowFocusChanged(false).pause().stop().destroy();
            System.out.println("finished " + finished.getClass().getName());
            if (!stack.isEmpty()) {
                // The screen below restarts, gets the result of the one that finished, resumes and has focus.
                stack.peek().restart();
                if (!commanded.remove(finished)) {
                    shadowOf(top()).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(),
                            shadowOf(finished).getResultIntent());
                }
                stack.peek().resume().windowFocusChanged(true);
                System.out.println("back in " + top().getClass().getName());
                settle(300);
            }
        }
    }

    /** The window on top: the latest dialog that shows over the top screen, else the screen's. */
    private View root() {
        List<Dialog> dialogs = ShadowDialog.getShownDialogs();
        for (int i = dialogs.size() - 1; i >= 0; i--) {
            Context context = dialogs.get(i).getContext();
            while (!(context instanceof Activity) && context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (dialogs.get(i).isShowing() && context == top()) {
                return dialogs.get(i).getWindow().getDecorView();
            }
        }
        return top().getWindow().getDecorView();
    }

    /**
     * A finger down and up on the middle of the view, through the window's touch handling; rows 1 (-1): a
     * row below (above) it, as a spinner shows its values in three rows (the NumberPicker steps to that value).
     */
    private void tap(View view, int rows) {
        // As a user scrolls to a view before touching it.
        view.requestRectangleOnScreen(new android.graphics.Rect(0, 0, view.getWidth(), view.getHeight()), true);
        drawFrame();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f + rows * view.getHeight() / 3f;
        long now = android.os.SystemClock.uptimeMillis();
        root().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        root().dispatchTouchEvent(android.view.MotionEvent.obtain(now, now + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The n-th shown view (from 1, in the order show lists them) with that id. */
    private View find(String idName, int n) {
        Context context = top();
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        if (id == 0) {
            id = context.getResources().getIdentifier(idName, "id", "android");
        }
        List<View> found = new ArrayList<>();
        if (id != 0) {
            collect(root(), id, null, found);
        }
        if (found.size() < n) {
            throw new IllegalArgumentException("no view " + idName + (n > 1 ? " " + n : ""));
        }
        return found.get(n - 1);
    }

    /** The shown views under view with that id, or (id 0) the text views whose text is text (any, for null). */
    private void collect(View view, int id, String text, List<View> found) {
        if (!shown(view)) {
            return;
        }
        if (id != 0 ? view.getId() == id
                : view instanceof TextView && (text == null || ((TextView) view).getText().toString().trim().equals(text))) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), id, text, found);
            }
        }
    }

    /** A tap on the shown view whose text is text, else on the link (a clickable span) with that text. */
    private void tapText(String text) {
        List<View> found = new ArrayList<>();
        collect(root(), 0, text, found);
        if (!found.isEmpty()) {
            tap(found.get(0), 0);
            return;
        }
        collect(root(), 0, null, found);
        for (View view : found) {
            CharSequence shownText = ((TextView) view).getText();
            if (shownText instanceof Spanned) {
                Spanned spanned = (Spanned) shownText;
                for (ClickableSpan span : spanned.getSpans(0, spanned.length(), ClickableSpan.class)) {
                    if (spanned.subSequence(spanned.getSpanStart(span), spanned.getSpanEnd(span)).toString().equals(text)) {
                        span.onClick(view);
                        return;
                    }
                }
            }
        }
        throw new IllegalArgumentException("no view \"" + text + "\"");
    }

    /** A finger drag down from the top of the view, as a user pulls a list to reload it. */
    private void pull(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + 10;
        float step = view.getResources().getDisplayMetrics().density * 25;
        long now = SystemClock.uptimeMillis();
        root().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            root().dispatchTouchEvent(MotionEvent.obtain(now, now + i * 16, MotionEvent.ACTION_MOVE, x, y + i * step, 0));
        }
        root().dispatchTouchEvent(MotionEvent.obtain(now, now + 340, MotionEvent.ACTION_UP, x, y + 20 * step, 0));
    }

    /** Puts a picture or video on the device (its Pictures or Movies folder) and lists it in MediaStore. */
    private void media(File file) throws Exception {
        String name = file.getName().toLowerCase(java.util.Locale.ROOT);
        boolean video = name.endsWith(".mp4") || name.endsWith(".3gp") || name.endsWith(".mkv") || name.endsWith(".webm");
        File folder = Environment.getExternalStoragePublicDirectory(video ? Environment.DIRECTORY_MOVIES : Environment.DIRECTORY_PICTURES);
        folder.mkdirs();
        File copy = new File(folder, file.getName());
        Files.copy(file.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, copy.getPath());
        Uri uri = top().getContentResolver().insert(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        System.out.println("media " + uri + " " + copy.getPath());
    }

    /** The phone's DownloadManager fetches what the app queued into its destinations and tells the app. */
    private void finishDownloads() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowDownloadManager downloads = shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE));
        for (long id = 1, left = downloads.getRequestCount(); left > 0; id++) {
            DownloadManager.Request request = downloads.getRequest(id);
            if (request == null) {
                continue;
            }
            left--;
            ShadowDownloadManager.ShadowRequest shadowRequest = shadowOf(request);
            if (shadowRequest.getStatus() == DownloadManager.STATUS_SUCCESSFUL) {
                continue;
            }
            File destination = new File(shadowRequest.getDestination().getPath());
            destination.getParentFile().mkdirs();
            try (InputStream in = new URL(shadowRequest.getUri().toString()).openStream()) {
                Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
            shadowRequest.setTotalSize(destination.length());
            shadowRequest.setBytesSoFar(destination.length());
            shadowRequest.setStatus(DownloadManager.STATUS_SUCCESSFUL);
            System.out.println("downloaded " + shadowRequest.getUri() + " to " + destination);
            context.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE)
                    .putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id).setPackage(context.getPackageName()));
        }
    }

    private void show() {
        drawFrame();
        System.out.println("activity " + top().getClass().getName());
        print(root(), "  ");
    }

    /**
     * The screen draws a frame, as a phone does all the time: scrolling views (a pager changing page) and
     * view animations move on as they draw. The frame is recorded window-sized, so no view on screen is
     * left out of it (a view outside the canvas would not end its animation).
     */
    private void drawFrame() {
        // The frame's time, which the window sets as it draws: view animations run on it.
        ReflectionHelpers.setField(ReflectionHelpers.getField(root(), "mAttachInfo"), "mDrawingTime", SystemClock.uptimeMillis());
        Picture frame = new Picture();
        root().draw(frame.beginRecording(root().getWidth(), root().getHeight()));
        frame.endRecording();
    }

    /** Only what shows on the screen: not hidden, and not on a pager's page beside the current one. */
    private static boolean shown(View view) {
        return view.isShown() && !(view.getParent() instanceof ViewPager
                && view.getLeft() != ((ViewPager) view.getParent()).getScrollX());
    }

    private void print(View view, String indent) {
        if (!shown(view)) {
            return;
        }
        String id = "";
        if (view.getId() > 0) {
            try {
                id = view.getResources().getResourceEntryName(view.getId());
            } catch (Exception ignored) {
            }
        }
        String text = view instanceof TextView ? ((TextView) view).getText().toString().replace('\n', ' ') : "";
        if (view instanceof NumberPicker) {
            // A spinner draws its value itself (its text input hides once it turns).
            NumberPicker picker = (NumberPicker) view;
            String[] values = picker.getDisplayedValues();
            text = values != null ? values[picker.getValue() - picker.getMinValue()] : String.valueOf(picker.getValue());
        }
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + (id.isEmpty() ? "-" : id) + " " + view.getClass().getSimpleName()
                    + (text.isEmpty() ? "" : " \"" + text + "\""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + " ");
            }
        }
    }
}
