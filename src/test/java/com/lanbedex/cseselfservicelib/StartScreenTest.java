/*
 * Robolectric test of app start-up: the application object the manifest declares, and the launcher
 * activity forwarding to sign-in. Native graphics mode is chosen so that drawing the decor view
 * into a Bitmap renders real pixels, which the optional PNG export relies on.
 */
package com.lanbedex.cseselfservicelib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.lanbedex.cseselfservicelib.login.CSELoginActivity;
import com.lanbedex.cseselfservicelib.login.LaunchActivity;
import com.lanbedex.testing.AppTest;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The host creates CSEApplication from the manifest and the launcher leads to the sign-in screen.
 * With -Dscreen.png=FILE the first screen is drawn into that PNG file.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenTest extends AppTest {

    @Test
    public void launcherOpensSignIn() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof CSEApplication);
        // Beyond its type, the application must have built its csComponent by the time Robolectric
        // hands it over.
        assertTrue(((CSEApplication) RuntimeEnvironment.getApplication()).csComponent != null);

        LaunchActivity launch = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        // LaunchActivity does not show a screen of its own to check; the test reads the Intent it
        // passed to startActivity.
        Intent next = shadowOf(launch).getNextStartedActivity();
        assertEquals(CSELoginActivity.class.getName(), next.getComponent().getClassName());

        // Building the sign-in activity from that same Intent gives it any extras LaunchActivity
        // put there.
        CSELoginActivity login = Robolectric.buildActivity(CSELoginActivity.class, next).setup().get();
        String png = System.getProperty("screen.png");
        // Without the system property nothing is drawn, so the test only checks the navigation.
        if (png != null) {
            View root = login.getWindow().getDecorView();
            // setup() has taken the activity to visible, so the decor view has a laid-out size;
            // Bitmap.createBitmap throws if either size is zero.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (FileOutputStream out = new FileOutputStream(png)) {
                // PNG is lossless, so the quality value 100 does not change the output.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        }
    }
}
