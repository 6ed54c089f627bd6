package com.milanix.beltanex.worker.start;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;

import com.milanix.backend.Backend;
import com.milanix.beltanex.worker.activity.SplashActivity;
import com.milanix.beltanex.worker.global.ConstGloble;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of running the app under Robolectric: grants the permissions the start asks for,
 * gives the device a location, creates the activities that the app starts, lets time pass, and
 * prints each screen that shows (and, for the launcher, saves its picture under target/screens/).
 */
public class AppHost {

    Application app = RuntimeEnvironment.getApplication();
    LocationManager locationManager = (LocationManager) app.getSystemService(android.content.Context.LOCATION_SERVICE);
    int shots = 0;
    /** The screens created so far, oldest first, as the task's back stack holds them. */
    final java.util.List<org.robolectric.android.controller.ActivityController<? extends Activity>> stack = new java.util.ArrayList<>();
    /** The newest screen asked for when the top screen had settled in. */
    Intent asked;
    /** Whether each screen's picture is saved (the launcher's runs, with native graphics). */
    public boolean pictures = false;

    public AppHost() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_CONTACTS, Manifest.permission.CAMERA);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        locate();
        registerManifestReceivers();
    }

    /** Delivers broadcasts to the receivers that the manifest declares, as the system does. */
    void registerManifestReceivers() {
        try {
            android.content.pm.ActivityInfo[] receivers = app.getPackageManager()
                    .getPackageInfo(app.getPackageName(), android.content.pm.PackageManager.GET_RECEIVERS).receivers;
            for (android.content.pm.ActivityInfo info : receivers) {
                android.content.ComponentName name = new android.content.ComponentName(info.packageName, info.name);
                for (android.content.IntentFilter filter : shadowOf(app.getPackageManager()).getIntentFiltersForReceiver(name)) {
                    app.registerReceiver((android.content.BroadcastReceiver) Class.forName(info.name).getDeclaredConstructor().newInstance(),
                            filter, android.content.Context.RECEIVER_NOT_EXPORTED);
                }
            }
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** The device's GPS reports where it is (near the seeded campus). */
    void locate() {
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(30.2741);
        here.setLongitude(120.1551);
        here.setAccuracy(10);
        here.setTime(System.currentTimeMillis());
        here.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        shadowOf(locationManager).simulateLocation(here);
    }

    /**
     * Starts the backend replacement on a free port of this machine and points the app's server
     * setting (ConstGloble.SERVER_URL) at it, so that tests can run beside a started app.
     */
    public static Backend startBackend() throws java.io.IOException {
        Backend backend = Backend.start(0);
        ConstGloble.SERVER_URL = new String[]{"http://127.0.0.1:" + backend.port() + "/"};
        // The push service hands the server's pushes to the app.
        backend.setPushListener((userId, message) -> new android.os.Handler(Looper.getMainLooper()).post(() -> RuntimeEnvironment.getApplication().sendBroadcast(
                new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED").setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("cn.jpush.android.EXTRA", message.toString()))));
        return backend;
    }

    /** Starts the app and logs in from the login screen; returns the main screen. */
    public Activity loginToMain(String phone, String password) throws InterruptedException {
        Activity screen = next(launch(), 20000);
        if (screen instanceof com.milanix.beltanex.worker.activity.NewLoginActivity) {
            login(screen, phone, password);
            screen = next(screen, 20000);
        }
        return screen;
    }

    /** Starts the app the way the launcher does, as a new process: the screens of an earlier start are not handed intents. */
    public Activity launch() {
        shadowOf(app).clearNextStartedActivities();
        stack.clear();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, SplashActivity.class);
        org.robolectric.android.controller.ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class, intent);
        stack.add(splash);
        return show(splash.setup().get());
    }

    /** Lets up to maxMillis of real time pass until the app starts another screen; creates and returns it, or null. */
    public Activity next(Activity current, long maxMillis) throws InterruptedException {
        long end = System.currentTimeMillis() + maxMillis;
        while (System.currentTimeMillis() < end) {
            pass(200);
            Intent started = shadowOf(current).getNextStartedActivity();
            if (started == null)
                started = shadowOf(app).getNextStartedActivity();
            if (started != null && started.getComponent() != null) {
                return start(started);
            }
        }
        return null;
    }

    /**
     * Creates the screen that an intent names, as the system would: the screen it covers is paused and stopped; a singleTask
     * screen that is running gets the intent (onNewIntent) and the screens above it are finished.
     */
    @SuppressWarnings("unchecked")
    public Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            int mode = app.getPackageManager().getActivityInfo(intent.getComponent(), 0).launchMode;
            while (!stack.isEmpty() && top().get().isFinishing())
                stack.remove(stack.size() - 1).close();
            for (int i = stack.size() - 1; mode == android.content.pm.ActivityInfo.LAUNCH_SINGLE_TASK && i >= 0; i--) {
                Activity running = stack.get(i).get();
                if (running.getClass() != cls || running.isFinishing() || running.isDestroyed())
                    continue;
                boolean covered = stack.size() > i + 1;
                while (stack.size() > i + 1) {
                    org.robolectric.android.controller.ActivityController<? extends Activity> above = stack.remove(stack.size() - 1);
                    above.get().finish();
                    above.close();
                }
                if (!covered)
                    stack.get(i).pause();
                stack.get(i).newIntent(intent);
                if (covered)
                    stack.get(i).restart();
                stack.get(i).resume();
                return settled(running);
            }
            org.robolectric.android.controller.ActivityController<? extends Activity> below = top();
            if (below != null)
                below.pause();
            org.robolectric.android.controller.ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent);
            stack.add(controller);
            Activity activity = controller.setup().get();
            if (below != null)
                below.stop();
            return settled(activity);
        } catch (ClassNotFoundException | InterruptedException | android.content.pm.PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Lets the new top screen settle in and shows it; the screens asked for by then are not asked for by its finishing. */
    Activity settled(Activity top) throws InterruptedException {
        pass(1500);
        asked = shadowOf(app).peekNextStartedActivity();
        return show(top);
    }

    org.robolectric.android.controller.ActivityController<? extends Activity> top() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }

    /**
     * As the system does once the top screen has finished without asking for another: destroys it and brings back the
     * screen below (onRestart, onStart, onResume).
     */
    void settle() {
        Intent newest = shadowOf(app).peekNextStartedActivity();
        if (top() == null || !top().get().isFinishing() || newest != null && newest != asked && newest.getComponent() != null)
            return;
        stack.remove(stack.size() - 1).close();
        if (top() != null && !top().get().isFinishing())
            top().restart().resume();
    }

    /** The runner leaves the app for the home screen: the top screen is paused and stopped, as the system does. */
    public void leave() {
        top().pause().stop();
    }

    /** The system destroys the top screen at once, before the app's next message is handled. */
    public void destroyTop() {
        stack.remove(stack.size() - 1).close();
    }

    /** The runner comes back to the app: the top screen is restarted and resumed. */
    public void comeBack() {
        top().restart().resume();
    }

    /** Types the phone and password into the login screen and taps the login button, as the runner would. */
    public void login(Activity loginScreen, String phone, String password) throws InterruptedException {
        ((android.widget.EditText) loginScreen.findViewById(com.milanix.beltanex.worker.R.id.edit_username)).setText(phone);
        ((android.widget.EditText) loginScreen.findViewById(com.milanix.beltanex.worker.R.id.edit_userpwd)).setText(password);
        pass(100);
        loginScreen.findViewById(com.milanix.beltanex.worker.R.id.btn_login).performClick();
    }

    /** Runs the main looper over millis of clock time, and gives background work real time too. */
    public void pass(long millis) throws InterruptedException {
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (long t = 0; t < millis; t += 50) {
            if (t % 1000 == 0)
                locate();
            main.idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
            settle();
        }
        main.idle();
        settle();
    }

    /** Prints the screen that shows and saves its picture. */
    public Activity show(Activity activity) {
        String name = activity.getClass().getSimpleName();
        System.out.println("[host] " + (System.currentTimeMillis() / 1000 % 1000) + "s screen " + (++shots) + ": " + name);
        if (!pictures)
            return activity;
        try {
            View decor = activity.getWindow().getDecorView();
            int w = 720, h = 1280;
            decor.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
            decor.layout(0, 0, w, h);
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            File dir = new File("target/screens");
            dir.mkdirs();
            try (FileOutputStream out = new FileOutputStream(new File(dir, String.format("%02d-%s.png", shots, name)))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            System.out.println("[host] no picture of " + name + ": " + e);
        }
        return activity;
    }
}
