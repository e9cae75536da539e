package com.telteza.tetradominox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /** MainActivity as the launcher starts it, created but not yet shown. */
  static ActivityController<MainActivity> launcher() {
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    return Robolectric.buildActivity(MainActivity.class, intent).create();
  }

  /** Runs the main looper, and the intro's thread beside it, until the condition holds. */
  static void runUntil(BooleanSupplier condition) {
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
    }
    assertTrue("condition not reached", condition.getAsBoolean());
  }

  /** MainActivity started from the launcher, its intro run until the menu shows. */
  static MainActivity launchToMenu() {
    MainActivity activity = launcher().start().resume().visible().get();
    runUntil(() -> activity.menupanel.getVisibility() == View.VISIBLE
        && (activity.menupanel.getAnimation() == null || activity.menupanel.getAnimation().hasEnded()));
    return activity;
  }

  @Test
  public void startShowsCopySplashThenMenu() {
    ActivityController<MainActivity> controller = launcher();
    MainActivity activity = controller.get();
    assertEquals(View.VISIBLE, activity.copy.getVisibility());
    assertEquals(View.GONE, activity.splash.getVisibility());
    assertEquals(View.GONE, activity.menupanel.getVisibility());
    controller.start().resume().visible();
    runUntil(() -> activity.menupanel.getVisibility() == View.VISIBLE);
    assertEquals(View.GONE, activity.copy.getVisibility());
    assertEquals(View.GONE, activity.splash.getVisibility());
    assertEquals(View.GONE, activity.webviewpanel.getVisibility());
    assertTrue(activity.frameAnimation.isRunning());
    assertTrue(activity.isAdResponsed);
  }
}
