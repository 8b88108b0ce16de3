/*
 * The host part of stubs/start: Robolectric plays the device. It starts the stand-in server, launches
 * the manifest's launcher activity (or the one named, as "am start -n" would), optionally after logging
 * in through the login screen, lets the server's answers arrive, prints the texts the screen shows and
 * saves its picture to target/screen.png.
 */
package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.HttpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartHost {

    @Test
    public void start() throws Exception {
        CloudTalkServer.start();
        String login = System.getProperty("start.login", "");
        if (!login.isEmpty()) {
            Activity screen = launch(intentFor("Login_Activity"));
            ((TextView) screen.findViewById(id("login_editText1"))).setText(login.split(" ")[0]);
            ((TextView) screen.findViewById(id("login_editText2"))).setText(login.split(" ")[1]);
            screen.findViewById(id("login_textView04")).performClick();
            settle();
        }
        String name = System.getProperty("start.activity", "");
        Activity activity = launch(name.isEmpty() ? RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName()) : intentFor(name));
        View decor = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getName());
        print(decor);
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        FileOutputStream out = new FileOutputStream("target/screen.png");
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        out.close();
        System.out.println("== saved target/screen.png");
    }

    private static Intent intentFor(String name) {
        String cls = name.contains(".") ? name : RuntimeEnvironment.getApplication().getPackageName() + "." + name;
        return new Intent().setClassName(RuntimeEnvironment.getApplication(), cls);
    }

    private static int id(String name) {
        return RuntimeEnvironment.getApplication().getResources()
                .getIdentifier(name, "id", RuntimeEnvironment.getApplication().getPackageName());
    }

    @SuppressWarnings("unchecked")
    private static Activity launch(Intent intent) throws Exception {
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    private static void settle() throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        } while (HttpUtils.client.dispatcher().runningCallsCount() > 0 && System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() == 0 && view instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.length() > 0) {
                System.out.println(shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
