/*
 * Runs everything on Robolectric's single main looper. The activity is created synchronously,
 * while network replies arrive on other threads and only take effect when the loop below idles the
 * looper, so the screen is read only after that loop. The system property is set first because
 * OkHttpUtils reads it for every request, so it must come before the launch.
 */
package com.dorratix.tyd;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zhy.http.okhttp.OkHttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import stub.server.StandInServer;

/**
 * The start: does the host's part under Robolectric. Starts the stand-in server, points the app
 * at it, launches the manifest's launcher activity, lets the news load, prints the texts on
 * screen and saves a screenshot as target/start.png. Run it with: mvn -q test -Dtest=Start
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    @Test
    public void start() throws Exception {
        // Port 0 asks for any free port, so separate runs don't collide.
        StandInServer server = StandInServer.start(0);
        System.setProperty(OkHttpUtils.SERVER_PROPERTY, server.address());
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Resolved from the manifest instead of a fixed class, so a changed launcher activity is
        // picked up.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        // Forty rounds of idling the main looper and sleeping 50 ms give replies from network
        // threads about 2 seconds to post their callbacks and have them run.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        View screen = activity.getWindow().getDecorView();
        print(screen);
        // Drawing yields real pixels because of GraphicsMode NATIVE. The target directory must
        // already exist, or the file cannot be opened.
        Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/start.png");
        server.stop();
    }

    private static void print(View view) {
        // isShown is false when the view or any ancestor is hidden, so whole hidden subtrees are
        // skipped.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
