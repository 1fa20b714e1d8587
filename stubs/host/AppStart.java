package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import stubserver.StubServer;

/**
 * The start command (mvn -Pstart test): runs the program in its host, Robolectric, as a device would. It
 * starts the stub server, lets Robolectric create the manifest's Application, starts the launcher activity
 * of the manifest's MAIN/LAUNCHER entry, and then only lets time pass (the main looper and its clock, and
 * real time for the program's own threads), starting each activity the program asks for and ending each it
 * finishes. It prints every activity that shows with the texts on its screen and saves a PNG of each screen
 * under target/start/. It checks nothing and does none of the program's work.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    /** How long the program runs, in steps of STEP_MS of its clock (each with some real time). */
    private static final int STEPS = 120;
    private static final long STEP_MS = 100;
    private static final long REAL_MS = 50;

    /** An activity the program started, with the lifecycle state the host has brought it to. */
    private static final class Shown {
        final ActivityController<? extends Activity> controller;
        boolean resumed = true;
        boolean stopped;

        Shown(ActivityController<? extends Activity> controller) {
            this.controller = controller;
        }

        Activity activity() {
            return controller.get();
        }
    }

    private final Deque<Shown> stack = new ArrayDeque<>();
    private final File out = new File("target/start");
    private int shots;

    @Test
    public void run() throws Exception {
        StubServer.start();
        // a device's external storage is there (Robolectric's starts out removed)
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        out.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        // as on a device, the network state is a sticky broadcast that a receiver gets when it registers
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        System.out.println("== application " + app.getClass().getName());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (launch == null) {
            System.out.println("the manifest names no MAIN/LAUNCHER activity");
            return;
        }
        prepareServices(app);
        show(launch);
        for (int step = 0; step < STEPS && !stack.isEmpty(); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(STEP_MS));
            Thread.sleep(REAL_MS);
            shadowOf(Looper.getMainLooper()).idle();
            Intent next;
            while ((next = shadowOf(app).getNextStartedActivity()) != null) {
                show(next);
            }
            endFinished();
        }
        if (stack.isEmpty()) {
            System.out.println("== the app has closed");
        } else {
            print("after " + (STEPS * STEP_MS / 1000) + " s", stack.peek().activity());
        }
        File[] kept = app.getCacheDir().listFiles();
        kept = kept == null ? new File[0] : kept;
        java.util.Arrays.sort(kept);
        System.out.println("== files in the app's cache folder");
        for (File file : kept) {
            System.out.println("   " + file.getName() + (file.isDirectory() ? "/" : " (" + file.length() + " bytes)"));
        }
    }

    /**
     * Android creates a service when the program binds to it; Robolectric hands a binding only to services
     * named beforehand. So each service of the manifest is created here and its binder offered for binding.
     */
    private static void prepareServices(Application app) throws Exception {
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SERVICES);
        if (info.services == null) {
            return;
        }
        for (ServiceInfo service : info.services) {
            Class<?> type;
            try {
                type = Class.forName(service.name);
            } catch (ClassNotFoundException e) {
                continue;
            }
            Intent intent = new Intent().setClassName(app, service.name);
            @SuppressWarnings("unchecked")
            Service created = Robolectric.buildService((Class<? extends Service>) type, intent).create().get();
            IBinder binder = created.onBind(intent);
            if (binder != null) {
                shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, service.name), binder);
            }
        }
    }

    private void show(Intent intent) throws Exception {
        if (intent.getComponent() == null) {
            System.out.println("== leaves the app: " + intent);
            return;
        }
        Class<?> type = Class.forName(intent.getComponent().getClassName());
        Shown below = stack.peek();
        if (below != null && below.resumed) {
            below.controller.pause();
            below.resumed = false;
        }
        @SuppressWarnings("unchecked")
        ActivityController<? extends Activity> controller =
                Robolectric.buildActivity((Class<? extends Activity>) type, intent).setup();
        stack.push(new Shown(controller));
        if (below != null && !below.stopped) {
            below.controller.stop();
            below.stopped = true;
        }
        print("shows", controller.get());
    }

    /** Ends the activities that have finished; the one that comes to the top again resumes. */
    private void endFinished() throws Exception {
        boolean topEnded = false;
        for (Shown shown : new ArrayList<>(stack)) {
            if (!shown.activity().isFinishing()) {
                continue;
            }
            topEnded |= shown == stack.peek();
            System.out.println("== " + shown.activity().getClass().getSimpleName() + " finishes");
            if (shown.resumed) {
                shown.controller.pause();
            }
            if (!shown.stopped) {
                shown.controller.stop();
            }
            shown.controller.destroy();
            stack.remove(shown);
        }
        Shown top = stack.peek();
        if (topEnded && top != null) {
            top.controller.restart().resume().visible();
            top.resumed = true;
            top.stopped = false;
            print("shows again", top.activity());
        }
    }

    private void print(String what, Activity activity) throws Exception {
        System.out.println("== " + activity.getClass().getSimpleName() + " " + what);
        View decor = activity.getWindow().getDecorView();
        layOut(decor);
        List<String> texts = new ArrayList<>();
        collectTexts(decor, texts);
        for (String text : texts) {
            System.out.println("   " + text);
        }
        File png = new File(out, String.format("%02d-%s.png", ++shots, activity.getClass().getSimpleName()));
        screenshot(decor, png);
        System.out.println("   screen: " + png.getPath());
    }

    /** The texts on screen: of views shown and not lying outside it (like a pager's other pages). */
    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown() || !view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.toString().trim().length() > 0) {
                texts.add(text.toString().trim());
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }

    private static void layOut(View decor) {
        if (decor.getWidth() == 0 || decor.isLayoutRequested()) {
            android.util.DisplayMetrics metrics = decor.getResources().getDisplayMetrics();
            decor.measure(View.MeasureSpec.makeMeasureSpec(metrics.widthPixels, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(metrics.heightPixels, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, metrics.widthPixels, metrics.heightPixels);
        }
    }

    private static void screenshot(View decor, File file) throws Exception {
        int width = decor.getWidth();
        int height = decor.getHeight();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        try (OutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
    }
}
