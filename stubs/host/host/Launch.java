/*
 * Stand-in for the device that hosts the app (Robolectric is its host here): starts StartActivity
 * as a launcher or another app would, follows each activity that is started until one stays open,
 * prints each one's name and action bar title, and saves a PNG of the last screen.
 * mvn test -Dtest=Launch -Dsurefire.failIfNoSpecifiedTests=false [-Dlaunch.media=FOLDER]
 *     [-Dlaunch.action=ACTION] [-Dlaunch.data=URI] [-Dlaunch.type=MIME] [-Dlaunch.appid=LINK] [-Dlaunch.png=FILE]
 * launch.media's files are first copied into the device's external storage.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.obroria.playerxtreme.model.asynctask.IMDBIDFinder;
import com.obroria.playerxtreme.presentation.activities.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.stream.Stream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launch {

    @Test
    public void launch() throws Exception {
        final String media = System.getProperty("launch.media");
        if (media != null) {
            copyInto(Paths.get(media), Environment.getExternalStorageDirectory().toPath());
        }
        final MovieInfoServer server = new MovieInfoServer("stubs/host/films.json");
        System.setProperty(IMDBIDFinder.SERVER_SETTING, server.getAddress());

        final Intent intent = new Intent(System.getProperty("launch.action", Intent.ACTION_MAIN));
        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        final String data = System.getProperty("launch.data");
        intent.setDataAndType(data != null ? Uri.parse(data) : null, System.getProperty("launch.type"));
        if (System.getProperty("launch.appid") != null) {
            intent.putExtra("appid", System.getProperty("launch.appid"));
        }
        Activity activity = Robolectric.buildActivity(StartActivity.class, intent).setup().get();
        while (true) {
            settle();
            System.out.println("Activity: " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : "")
                    + ", action bar title: " + title(activity));
            final Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                break;
            }
            // An intent with no component is not resolved here and the walk stops, whereas Android
            // would match an implicit intent against the installed apps' intent filters, this
            // app's own included.
            if (next.getComponent() == null) {
                System.out.println("Starts outside the app: " + next);
                break;
            }
            activity = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
        }
        screenshot(activity.getWindow().getDecorView(), new File(System.getProperty("launch.png", "target/launch.png")));
        server.stop();
    }

    private static CharSequence title(final Activity activity) {
        return activity instanceof AppCompatActivity && ((AppCompatActivity) activity).getSupportActionBar() != null
                ? ((AppCompatActivity) activity).getSupportActionBar().getTitle() : activity.getTitle();
    }

    /**
     * Lets the app's background tasks finish and their results reach the screen.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(100);
        }
    }

    private static void copyInto(final Path from, final Path to) throws Exception {
        try (Stream<Path> paths = Files.walk(from)) {
            for (Path path : (Iterable<Path>) paths::iterator) {
                final Path target = to.resolve(from.relativize(path).toString());
                if (Files.isDirectory(path)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(path, target);
                }
            }
        }
    }

    private static void screenshot(final View view, final File file) throws Exception {
        final Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved to " + file.getAbsolutePath());
    }
}
