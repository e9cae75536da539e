/*
 * Launch helpers and tests for MainActivity's intro, menu buttons, back handling and pause dialog
 * under Robolectric; GameTest reuses the helpers. launcher builds the activity from a launcher
 * intent and runs only create. launchToMenu carries it through the lifecycle and waits with
 * runUntil, which advances the main looper's clock in steps while real time passes for the intro's
 * own thread. click presses a view, drains the main looper and returns the latest dialog; bridge
 * fetches the page's JavaScript interface; launchToGame opens a free game with its page loaded.
 */
package com.telteza.tetradominox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

  /** MainActivity as the launcher starts it, created but not yet shown. */
  static ActivityController<MainActivity> launcher() {
    Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
    // Stops after create so tests can see the state before the intro starts.
    return Robolectric.buildActivity(MainActivity.class, intent).create();
  }

  /** Runs the main looper, and the intro's thread beside it, until the condition holds. */
  static void runUntil(BooleanSupplier condition) {
    // At most 200 rounds: 20 s on the looper clock and about 4 s of real sleep, ending early once
    // the condition holds.
    for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
      // idleFor moves the clock so delayed posts run; the sleep gives the intro's thread real time
      // to post more work. An interruption fails the test.
      shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
      try { Thread.sleep(20); } catch (InterruptedException e) { throw new AssertionError(e); }
    }
    // Checked again after the loop so running out of rounds fails with this message.
    assertTrue("condition not reached", condition.getAsBoolean());
  }

  /** MainActivity started from the launcher, its intro run until the menu shows. */
  static MainActivity launchToMenu() {
    MainActivity activity = launcher().start().resume().visible().get();
    // Visible alone is not enough: any animation on the menu must also have ended.
    runUntil(() -> activity.menupanel.getVisibility() == View.VISIBLE
        && (activity.menupanel.getAnimation() == null || activity.menupanel.getAnimation().hasEnded()));
    return activity;
  }

  @Test
  public void startShowsCopySplashThenMenu() {
    ActivityController<MainActivity> controller = launcher();
    MainActivity activity = controller.get();
    // After create only the copy screen shows.
    assertEquals(View.VISIBLE, activity.copy.getVisibility());
    assertEquals(View.GONE, activity.splash.getVisibility());
    assertEquals(View.GONE, activity.menupanel.getVisibility());
    controller.start().resume().visible();
    runUntil(() -> activity.menupanel.getVisibility() == View.VISIBLE);
    assertEquals(View.GONE, activity.copy.getVisibility());
    assertEquals(View.GONE, activity.splash.getVisibility());
    assertEquals(View.GONE, activity.webviewpanel.getVisibility());
    // With the menu up, its frame animation runs and the ad load has answered.
    assertTrue(activity.frameAnimation.isRunning());
    assertTrue(activity.isAdResponsed);
  }

  static Dialog click(View view) {
    view.performClick();
    // Lets work the click posted, such as showing a dialog, run first; if the click opens none,
    // the dialog returned is an earlier one, or null.
    shadowOf(Looper.getMainLooper()).idle();
    return ShadowDialog.getLatestDialog();
  }

  static MainActivity.androidInterface bridge(MainActivity activity) {
    // Null if the activity registered no interface under that name.
    return (MainActivity.androidInterface) shadowOf(activity.visor).getJavascriptInterface("androidInterface");
  }

  /** MainActivity in a free game, its page loaded. */
  static MainActivity launchToGame() {
    MainActivity activity = launchToMenu();
    Dialog setup = click(activity.findViewById(R.id.option_1b));
    click(setup.findViewById(R.id.setup_confirm));
    // Robolectric loads nothing, so the page's load is reported by hand.
    shadowOf(activity.visor).getWebViewClient().onPageFinished(activity.visor, GameTest.PAGE);
    return activity;
  }

  @Test
  public void instructionsOpenAndClose() {
    MainActivity activity = launchToMenu();
    Dialog info = click(activity.findViewById(R.id.option_2));
    assertTrue(info.isShowing());
    click(info.findViewById(R.id.closeinfobt));
    assertFalse(info.isShowing());
  }

  @Test
  public void moreGamesAndShareStartTheirIntents() {
    MainActivity activity = launchToMenu();
    click(activity.findViewById(R.id.option_3));
    Intent store = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, store.getAction());
    assertEquals("play.google.com", store.getData().getHost());

    click(activity.findViewById(R.id.option_4));
    Intent chooser = shadowOf(activity).getNextStartedActivity();
    assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
    Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("com.telteza.tetradominox"));
  }

  @Test
  public void backDoesNothingOnTheIntro() {
    MainActivity activity = launcher().get();
    // Back during the intro is ignored: no finish, no dialog, no toast.
    activity.onBackPressed();
    shadowOf(Looper.getMainLooper()).idle();
    assertFalse(activity.isFinishing());
    assertNull(ShadowDialog.getLatestDialog());
    assertNull(ShadowToast.getLatestToast());
  }

  @Test
  public void backInTheMenuWarnsThenFinishes() {
    MainActivity activity = launchToMenu();
    activity.onBackPressed();
    // The first back only warns with a toast, which may be posted later, hence the wait; the
    // second finishes.
    runUntil(() -> ShadowToast.getLatestToast() != null);
    assertFalse(activity.isFinishing());
    activity.onBackPressed();
    assertTrue(activity.isFinishing());
  }

  @Test
  public void backLeavingAndHomeButtonPauseTheGame() throws InterruptedException {
    MainActivity activity = launchToGame();
    activity.onBackPressed();
    Dialog byBack = ShadowDialog.getLatestDialog();
    assertTrue(byBack.isShowing());
    click(byBack.findViewById(R.id.pause_continue));
    assertFalse(byBack.isShowing());

    // Leaving the app opens a second, separate pause dialog.
    activity.onPause();
    Dialog byLeaving = ShadowDialog.getLatestDialog();
    assertTrue(byLeaving != byBack && byLeaving.isShowing());
    byLeaving.dismiss();

    // The page calls the bridge on its own thread, not the main one.
    Thread script = new Thread(bridge(activity)::buttonHome);
    script.start();
    script.join();
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(ShadowDialog.getLatestDialog() != byLeaving && ShadowDialog.getLatestDialog().isShowing());
  }

  @Test
  public void pauseTogglesSoundAndQuitsToTheMenu() {
    MainActivity activity = launchToGame();
    List<String> loaded = new ArrayList<>();
    // From here on every URL the activity loads is recorded in order.
    activity.visor.setWebViewClient(new WebViewClient() {
      @Override public void onPageStarted(WebView view, String url, Bitmap favicon) { loaded.add(url); }
    });
    shadowOf(activity.visor).performSuccessfulPageLoadClientCallbacks();
    activity.onBackPressed();
    Dialog pause = ShadowDialog.getLatestDialog();
    TextView soundText = pause.findViewById(R.id.soundbutton_text);
    ImageView soundIcon = pause.findViewById(R.id.soundbutton_icon);
    assertEquals(activity.getString(R.string.soundon), soundText.getText().toString());

    // Turning sound off saves soundstatus 0, updates text, icon and tint, and tells the page; each
    // getInt default is the opposite of the expected value, so a missing key fails.
    click(pause.findViewById(R.id.soundbutton));
    assertEquals(0, activity.getPreferences(Context.MODE_PRIVATE).getInt("soundstatus", 1));
    assertEquals(activity.getString(R.string.soundoff), soundText.getText().toString());
    assertEquals(R.drawable.soundoff, shadowOf(soundIcon.getDrawable()).getCreatedFromResId());
    assertEquals(activity.getColor(R.color.colorlistred),
        pause.findViewById(R.id.soundbutton).getBackgroundTintList().getDefaultColor());
    click(pause.findViewById(R.id.soundbutton));
    assertEquals(1, activity.getPreferences(Context.MODE_PRIVATE).getInt("soundstatus", 0));
    assertEquals(R.drawable.soundon, shadowOf(soundIcon.getDrawable()).getCreatedFromResId());

    // Quitting tells the page, then blanks the WebView; the list fixes all four loads and their
    // order.
    click(pause.findViewById(R.id.pause_quit));
    assertFalse(pause.isShowing());
    assertEquals(View.VISIBLE, activity.menupanel.getVisibility());
    assertEquals(View.GONE, activity.webviewpanel.getVisibility());
    assertEquals(Arrays.asList("javascript:soundControl(false)", "javascript:soundControl(true)",
        "javascript:quitFromAPP()", "about:blank"), loaded);
  }
}
