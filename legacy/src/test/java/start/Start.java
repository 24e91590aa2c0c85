package start;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.evrerel.android.commons.config.ConfigHelper;
import com.evrerel.android.commons.config.Constants;
import com.selrator.MainActivity;
import com.selrator.TgamApp;
import com.selrator.content.TgamBookmarkSaveFactory;
import com.selrator.savearticle.BookmarkArticleManager;
import com.selrator.savearticle.network.SavedBookmarkRetrofit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import stubs.server.StubServer;

/**
 * The legacy app's start: Robolectric stands in for the device. It creates the manifest's application (TgamApp)
 * and launches MainActivity against the stub server, then writes the screen to target/start/screen.png and its
 * visible text to target/start/screen.txt.
 *
 *     mvn -pl legacy -am test -Dtest=Start -Dsurefire.failIfNoSpecifiedTests=false [-Dstart.uri=<deep link>]
 *
 * The app finds the server through its own setting, the remote config location (the "ConfigRemoteLocation"
 * preference the config screen writes). As after that screen, the app then starts again: it reads the remote
 * config it kept.
 */
@RunWith(HostRunner.class)
@Config(application = TgamApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // The host's part: Robolectric binds no Firebase sessions service, so its background thread fails (an
        // NPE in SessionLifecycleClient) and Crashlytics' handler would end the VM; such failures are printed.
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> { System.out.println("uncaught in " + t); e.printStackTrace(System.out); });
        StubServer server = StubServer.start(0);
        try {
            TgamApp app = ApplicationProvider.getApplicationContext();
            PreferenceManager.getDefaultSharedPreferences(app).edit()
                    .putString("ConfigRemoteLocation", server.baseUrl() + "legacy/config.json").commit();
            app.configManager.loadConfigs(app);
            for (int i = 0; i < 600 && !kept(app, Constants.ConfigType.CONFIG); i++) { // up to 30 s on a loaded machine
                Thread.sleep(50);
            }
            // As in a new process, the bookmark service is made anew on the kept config.
            SavedBookmarkRetrofit.Companion.getInstance().setSavedBookmarkService(null);
            BookmarkArticleManager.Companion.setInstance(new BookmarkArticleManager(new TgamBookmarkSaveFactory()));
            app.onCreate();
            for (int i = 0; i < 600 && !kept(app, Constants.ConfigType.SECTIONS_BAR_CONFIG); i++) { // up to 30 s on a loaded machine
                Thread.sleep(50);
            }

            Intent intent = new Intent(app, MainActivity.class);
            String uri = System.getProperty("start.uri");
            if (uri != null && !uri.isEmpty()) intent.setAction(Intent.ACTION_VIEW).setData(Uri.parse(uri));
            MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
            for (int i = 0; i < 60; i++) {
                shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
                Thread.sleep(50);
            }

            File out = new File("target/start");
            out.mkdirs();
            View root = activity.getWindow().getDecorView();
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            try (OutputStream png = new FileOutputStream(new File(out, "screen.png"))) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
            }
            StringBuilder text = new StringBuilder();
            visibleText(root, text);
            Files.write(new File(out, "screen.txt").toPath(), text.toString().getBytes(StandardCharsets.UTF_8));
            System.out.println("legacy start: wrote " + new File(out, "screen.png").getAbsolutePath() + "\n" + text);
        } finally {
            server.stop();
        }
    }

    private static boolean kept(TgamApp app, Constants.ConfigType type) {
        return ConfigHelper.savedConfigFile(app, type).exists();
    }

    private static void visibleText(View view, StringBuilder text) {
        if (!view.isShown()) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            text.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) visibleText(((ViewGroup) view).getChildAt(i), text);
        }
    }
}
