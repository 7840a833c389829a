package com.lanbedex.testing;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lanbedex.citizenframeworklib.navigation.LandingActivity;
import com.lanbedex.cseselfservicelib.R;
import com.lanbedex.cseselfservicelib.login.CSELoginActivity;
import com.lanbedex.dm.framework.utils.BootstrapProperties;
import com.lanbedex.server.CitizenServiceStub;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import java.util.function.BooleanSupplier;

/**
 * Base of the app's tests: starts the server stand-in on a free port with a fresh copy of the sample
 * data, points the app's server setting at it, and offers the waits and taps a user's run needs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected CitizenServiceStub server;

    @Before
    public void startServer() throws Exception {
        serve(data -> { });
    }

    /** (Re)starts the server stand-in (its sessions lost) on the sample data with the given change. */
    protected void serve(Consumer<JsonObject> change) throws IOException {
        if (server != null) {
            server.stop();
        }
        JsonObject data = JsonParser.parseString(Files.readString(Paths.get("stubs/com/lanbedex/server/sample-data.json")))
                .getAsJsonObject();
        change.accept(data);
        File file = File.createTempFile("citizen", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), data.toString());
        server = CitizenServiceStub.start(0, file);
        BootstrapProperties.getInstance().setServerURL("http://localhost:" + server.getPort() + "/");
    }

    /** The process-wide singletons (the broadcast manager holds the screens' receivers), set free after each test so the next one starts as a new process. */
    private static final String[] SINGLETONS = {
            "com.lanbedex.cseselfservicelib.data.CSEDataAccessUtil", "com.lanbedex.cseselfservicelib.data.CSESharedPreferences",
            "com.lanbedex.cseselfservicelib.data.CSInjectionWrapper", "com.lanbedex.citizenframeworklib.navigation.NavigationUtil",
            "com.lanbedex.citizenframeworklib.common.SelfServiceFileCacheUtil", "com.lanbedex.dm.framework.networking.DocumentDownloadManager",
            "com.lanbedex.dm.framework.networking.ConnectionUtil", "com.lanbedex.dm.framework.HeartBeatService",
            "com.lanbedex.dm.framework.db.DatabaseHelper", "com.lanbedex.dm.framework.utils.CodeLookupCollection",
            "com.lanbedex.dm.framework.utils.SecurityUtil", "com.lanbedex.dm.framework.utils.BootstrapProperties",
            "com.lanbedex.dm.framework.utils.LocationUtil", "androidx.localbroadcastmanager.content.LocalBroadcastManager"};

    @After
    public void stopServer() throws Exception {
        server.stop();
        for (String name : SINGLETONS) {
            Class<?> type = Class.forName(name);
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        // the file provider keeps each test's files folder, which the next test no longer has
        Field paths = FileProvider.class.getDeclaredField("sCache");
        paths.setAccessible(true);
        ((Map<?, ?>) paths.get(null)).clear();
    }

    /** Runs the main looper until the condition holds (background requests post their replies to it). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** Opens the sign-in screen, fills its form, taps the button and waits until it starts its next screen. */
    public static Intent signIn(String user, String password) {
        CSELoginActivity login = Robolectric.buildActivity(CSELoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.citizen_login_user_name)).setText(user);
        ((EditText) login.findViewById(R.id.citizen_login_password)).setText(password);
        login.findViewById(R.id.citizen_login_sign_in).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        return shadowOf(login).getNextStartedActivity();
    }

    /** Signs the first sample user in and opens the landing screen it leads to. */
    public static LandingActivity signedInLanding() {
        return start(LandingActivity.class, signIn("alex.morgan", "Pass-1234"));
    }

    /** The application's shadow, which records the activities started from any context. */
    public static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /** The texts shown under the view, in view order. */
    public static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        if (view instanceof TextView && view.isShown()) {
            texts.add(((TextView) view).getText().toString());
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
        }
        return texts;
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The message of the latest dialog. */
    public static String alert() {
        return ShadowDialog.getLatestDialog().<TextView>findViewById(android.R.id.message).getText().toString();
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}
