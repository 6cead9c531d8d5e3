/*
 * Drives one ToolsActivity through pages 0 to 2 of its ViewPager. After each switch it idles the
 * main looper so the page is created and laid out before its views are walked and the decor view
 * is drawn into an ARGB_8888 bitmap. NATIVE graphics mode lets Robolectric render real pixels for
 * the PNG files. The target directory must already exist, since FileOutputStream does not create
 * missing directories.
 */
package com.kwad.devTools;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.kwad.sdk.api.KsAdSDK;
import com.kwad.sdk.api.SdkConfig;

import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, run by the README's command and not by the default test run: starts the SDK stand-in
 * with a config, opens ToolsActivity, shows each tab in turn, prints the texts on screen and saves
 * a screenshot of each under target/. It asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTools {

    @Test
    public void start() throws Exception {
        // Init comes before the activity is built, so the info tabs read an initialised SDK with
        // this appId and appName.
        KsAdSDK.init(RuntimeEnvironment.getApplication(), new SdkConfig("demo_app_id", "演示应用"));
        ToolsActivity activity = Robolectric.buildActivity(ToolsActivity.class).setup().get();
        ViewPager viewPager = activity.findViewById(R.id.ksad_view_pager);
        View screen = activity.getWindow().getDecorView();
        for (int page = 0; page < 3; page++) {
            // false skips the scroll animation, so the page is current before the looper is idled.
            viewPager.setCurrentItem(page, false);
            shadowOf(Looper.getMainLooper()).idle();
            System.out.println("== tab " + page + " ==");
            printTexts(screen);
            // The bitmap takes the decor view's laid-out size; a width or height of 0 would make
            // createBitmap throw.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            try (OutputStream out = new FileOutputStream("target/tools-tab-" + page + ".png")) {
                // PNG is lossless and ignores the quality argument.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("saved target/tools-tab-" + page + ".png");
        }
    }

    private static void printTexts(View view) {
        // A view with no visible area on screen is skipped along with its whole subtree, so
        // off-screen pager pages are left out.
        if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        // Subclasses such as EditText and Button print their text too. Other leaf views print
        // nothing.
        if (view instanceof TextView) {
            System.out.println(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
