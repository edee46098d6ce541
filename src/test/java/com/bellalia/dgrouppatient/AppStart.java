package com.bellalia.dgrouppatient;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.bellalia.dgrouppatient.ui.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (not a test): `mvn -q test -Dtest=AppStart`. Starts the backend stand-in, launches the
 * app as the launcher does, lets it run until it settles, then prints the screen that shows with its texts
 * and saves a screenshot to app-start.png in the build directory (target/).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        Host host = new Host();
        try {
            host.launch();
            host.runUntil(() -> !(host.current() instanceof SplashActivity));
            host.run(1000);
            Activity shown = host.current();
            System.out.println("Showing: " + shown.getClass().getName());
            System.out.println("Texts: " + Host.texts(shown));
            File png = new File(new File(System.getProperty("app.classes", "target/classes")).getParentFile(), "app-start.png");
            save(shown.getWindow().getDecorView(), png);
            System.out.println("Screenshot: " + png.getAbsolutePath());
        } finally {
            host.stop();
        }
    }

    private static void save(View view, File file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
