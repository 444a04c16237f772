/*
 * Checks how the app starts. The splash opens MainActivity only after its two-second delay, and
 * not at all if it is left earlier. MainActivity's four-button bottom bar selects the pager page
 * and shows the top bar on the product page but not on the home or my pages. The test also checks
 * that startWithPosition reaches the running screen through onNewIntent, and that the first back
 * press only shows a toast.
 */
package com.briverex.benefit.hangzhou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import androidx.viewpager.widget.ViewPager;

import com.briverex.benefit.hangzhou.guide.SplashActivity;
import com.briverex.benefit.hangzhou.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

public class StartTest extends AppTest {
  @Test
  public void splashOpensMainWithFourTabs() {
    // Leaving the splash before its two seconds opens nothing.
    Robolectric.buildActivity(SplashActivity.class).setup().pause().stop().destroy();
    // Idling past two seconds after the first splash was destroyed proves its pending start was
    // dropped.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_000));
    assertEquals(null, nextStarted());
    SplashActivity splash = start(SplashActivity.class);
    // Right after start, before the delay, nothing has been started yet.
    assertEquals(null, nextStarted());
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2_000));
    Intent intent = assertStarted(MainActivity.class);
    assertTrue(splash.isFinishing());
    MainActivity main = start(MainActivity.class, intent);
    RadioGroup bar = main.findViewById(R.id.id_main_bottom_bar);
    assertEquals(4, bar.getChildCount());
    // The bar opens on the home tab with the top bar hidden.
    assertEquals(R.id.id_main_bottom_bar_tab_main, bar.getCheckedRadioButtonId());
    assertEquals(View.GONE, main.findViewById(R.id.top_bar_container).getVisibility());
  }

  @Test
  public void bottomBarSwitchesPagesAndTopBar() {
    // The controller is kept so the new intent below can be delivered to this same activity
    // instance.
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    MainActivity main = controller.get();
    ViewPager pager = main.findViewById(R.id.fragment_container);
    View topBar = main.findViewById(R.id.top_bar_container);
    click(main, R.id.id_main_bottom_bar_tab_product);
    assertEquals(1, pager.getCurrentItem());
    assertEquals(View.VISIBLE, topBar.getVisibility());
    click(main, R.id.id_main_bottom_bar_tab_news);
    assertEquals(2, pager.getCurrentItem());
    click(main, R.id.id_main_bottom_bar_tab_my);
    assertEquals(3, pager.getCurrentItem());
    assertEquals(View.GONE, topBar.getVisibility());
    // startWithPosition hands the running screen the tab through onNewIntent.
    MainActivity.startWithPosition(main, 1, null);
    Intent next = nextStarted();
    // newIntent hands the intent to the running activity rather than starting another one.
    controller.newIntent(next);
    // Runs the work posted by onNewIntent before the page is checked.
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(1, pager.getCurrentItem());
    assertTrue(((RadioButton) main.findViewById(R.id.id_main_bottom_bar_tab_product)).isChecked());
    // The first back press only shows the exit toast; the activity keeps running.
    main.onBackPressed();
    assertEquals(main.getString(R.string.press_again_to_exit_app), lastToast());
    assertTrue(!main.isFinishing());
  }
}
