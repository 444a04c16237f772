/*
 * Runs the app from the splash screen as the launcher would, then saves a PNG of each of the four
 * main tabs under target/screens. Native graphics mode and a fixed 360×720 dp xhdpi screen make
 * the drawings real pixels of a fixed size. For each tab the test clicks, runs the main looper in
 * 100 ms steps for three seconds of wall-clock time, with short sleeps so background work can
 * finish, then draws the decor view into a bitmap and writes it out.
 */
package com.briverex.benefit.hangzhou;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.briverex.benefit.hangzhou.guide.SplashActivity;
import com.briverex.benefit.hangzhou.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/** The README's start command: the launcher's start of the app, with a picture of each tab. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp-xhdpi")
public class StartApp extends AppTest {
  @Test
  public void start() throws Exception {
    SplashActivity splash = start(SplashActivity.class);
    // Advancing the paused looper two seconds lets the splash's delay elapse and start the next
    // screen.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_000));
    Intent main = nextStarted();
    assertNotNull("the splash opened nothing", main);
    MainActivity activity = start(MainActivity.class, main);
    File dir = new File("target/screens");
    // mkdirs returns false when the directory already exists; that is ignored, since the files are
    // written either way.
    dir.mkdirs();
    int[] tabs = {R.id.id_main_bottom_bar_tab_main, R.id.id_main_bottom_bar_tab_product,
        R.id.id_main_bottom_bar_tab_news, R.id.id_main_bottom_bar_tab_my};
    String[] names = {"1-home", "2-products", "3-news", "4-my"};
    for (int i = 0; i < tabs.length; i++) {
      click(activity, tabs[i]);
      long end = System.currentTimeMillis() + 3_000;
      // The loop runs the looper and sleeps in turn, so replies arriving on other threads get
      // posted and handled before the drawing.
      while (System.currentTimeMillis() < end) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Thread.sleep(50);
      }
      View decor = activity.getWindow().getDecorView();
      // The bitmap takes the decor view's laid-out size; at xhdpi's 2x scale, 360 dp becomes 720
      // px wide.
      Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
      decor.draw(new Canvas(bitmap));
      File png = new File(dir, names[i] + ".png");
      try (FileOutputStream out = new FileOutputStream(png)) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
      }
      System.out.println("screen: " + png.getAbsolutePath());
    }
  }
}
