/*
 * Robolectric tests that drive MainActivity from its menu through the setup dialogs, the game page
 * in the WebView and the page's JavaScript bridge. Each test starts at the menu. Helpers click
 * buttons, read dialog texts and act as the page by calling onPageFinished and the bridge methods
 * directly. Results are checked through view visibility, the last URL loaded into visor, the
 * latest dialog, and keys in the activity's private preferences: the setup string, high scores
 * with their dates, and page data. A history round must go in order: confirm the info dialog,
 * report the page loaded, then report the round through returnApp.
 */
package com.telteza.tetradominox;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.telteza.tetradominox.MainActivityTest.click;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The setups, the game page's bridge, game over and end of run. */
@RunWith(RobolectricTestRunner.class)
public class GameTest {
  /**
   * The URL a game loads into visor; also handed to onPageFinished as if the page had loaded it.
   */
  static final String PAGE = "file:///android_asset/trix.html";

  /**
   * A fresh activity for each test, set by toMenu.
   */
  MainActivity activity;

  /**
   * Runs before every test, so each one begins at the menu with the intro already over.
   */
  @Before
  public void toMenu() {
    activity = MainActivityTest.launchToMenu();
  }

  /**
   * The activity's own preferences file; writing here before a click decides what the next dialog
   * shows.
   */
  SharedPreferences prefs() {
    return activity.getPreferences(Context.MODE_PRIVATE);
  }

  /**
   * The id must name a TextView in that dialog: a missing id throws NullPointerException, another
   * view type throws ClassCastException.
   */
  static String text(Dialog dialog, int id) {
    return ((TextView) dialog.findViewById(id)).getText().toString();
  }

  /**
   * Calling this object stands in for the page calling the app.
   */
  MainActivity.androidInterface bridge() {
    return MainActivityTest.bridge(activity);
  }

  /** Confirms the info panel of a history round and lets the page load. */
  void playRound(Dialog dialog) {
    // After confirm the dialog stays up and the page is only requested; Robolectric's WebView
    // loads nothing, so onPageFinished is called by hand, and only then does the dialog close.
    click(dialog.findViewById(R.id.setup_info_confirm));
    assertEquals(View.VISIBLE, activity.webviewpanel.getVisibility());
    assertEquals(PAGE, shadowOf(activity.visor).getLastLoadedUrl());
    assertTrue(dialog.isShowing());
    shadowOf(activity.visor).getWebViewClient().onPageFinished(activity.visor, PAGE);
    assertFalse(dialog.isShowing());
  }

  /** Starts round 1 of history mode on the easy level, whose setup is fixed. */
  void startEasyHistory() {
    Dialog dialog = click(activity.findViewById(R.id.option_1));
    // level0 is the easy level.
    click(dialog.findViewById(R.id.setup_history_level0));
    click(dialog.findViewById(R.id.setup_history_confirm));
    assertEquals("RONDA 1 de 3", text(dialog, R.id.setup_info_title));
    playRound(dialog);
  }

  @Test
  public void historyModeChoosesLevelAndStartsRoundOne() {
    // Seeded before the dialog opens so it can show the record; level1 comes preselected at full
    // alpha while level0 is dimmed to half.
    prefs().edit().putInt("highscore1", 55).commit();
    Dialog dialog = click(activity.findViewById(R.id.option_1));
    assertEquals(View.VISIBLE, dialog.findViewById(R.id.setupgame_history).getVisibility());
    assertEquals(1f, dialog.findViewById(R.id.setup_history_level1).getAlpha(), 0);
    assertEquals(0.5f, dialog.findViewById(R.id.setup_history_level0).getAlpha(), 0);
    assertEquals(activity.getString(R.string.modo_historia_level1_text), text(dialog, R.id.setup_history_text));
    assertEquals("55 " + activity.getString(R.string.points), text(dialog, R.id.setup_history_ppoints_text2));

    click(dialog.findViewById(R.id.setup_history_level0));
    click(dialog.findViewById(R.id.setup_history_confirm));
    assertEquals(View.VISIBLE, dialog.findViewById(R.id.setupgame_info).getVisibility());
    assertEquals("RONDA 1 de 3", text(dialog, R.id.setup_info_title));
    assertEquals(activity.getString(R.string.setup_numplayers) + " 1", text(dialog, R.id.setup_info_rivals));
    assertEquals(activity.getString(R.string.setup_vortex0), text(dialog, R.id.setup_info_vortex));
    // The setup is saved when the level is confirmed, before the round is played, and after
    // loading the bridge hands the same string back to the page.
    assertEquals("2::0::0::0::0::0::1::1", prefs().getString("setupgame", ""));

    playRound(dialog);
    assertEquals("2::0::0::0::0::0::1::1", bridge().getSetup());
  }

  @Test
  public void freeGameSavesItsSetupAndReturnsToTheMenu() {
    Dialog dialog = click(activity.findViewById(R.id.option_1b));
    assertEquals(View.VISIBLE, dialog.findViewById(R.id.setupgame_edit).getVisibility());
    click(dialog.findViewById(R.id.rivals3));
    click(dialog.findViewById(R.id.setup_specialcardsselect));
    click(dialog.findViewById(R.id.setup_vortex));
    click(dialog.findViewById(R.id.setup_confirm));
    // Only fields 0, 1, 2 and 6 of the "::"-split setup are checked here.
    String[] setup = prefs().getString("setupgame", "").split("::");
    assertEquals("4", setup[0]);
    assertEquals("0", setup[1]);
    assertEquals("0", setup[2]);
    assertEquals("0", setup[6]);
    assertEquals(View.VISIBLE, activity.webviewpanel.getVisibility());
    assertEquals(PAGE, shadowOf(activity.visor).getLastLoadedUrl());

    // In a free game a result goes straight back to the menu with no dialog.
    bridge().returnApp(0, 12, 0);
    assertEquals(View.VISIBLE, activity.menupanel.getVisibility());
    assertEquals(View.GONE, activity.splash.getVisibility());
    assertEquals(View.GONE, activity.webviewpanel.getVisibility());
  }

  @Test
  public void threeHistoryWinsEndTheRunAndSetTheRecord() {
    startEasyHistory();
    // Each win of 20 points opens the next round's info dialog showing the sum so far: 20 before
    // round 2, 40 before round 3.
    for (int round = 2; round <= 3; round++) {
      bridge().returnApp(0, 20, 0);
      Dialog next = ShadowDialog.getLatestDialog();
      assertEquals("RONDA " + round + " de 3", text(next, R.id.setup_info_title));
      assertEquals(20 * (round - 1) + " " + activity.getString(R.string.points), text(next, R.id.setup_info_ppoints_text));
      playRound(next);
    }
    // The third win ends the run with 3 × 20 = 60, above the unset highscore0, so 60 is stored as
    // the level0 record and shown as both score and record.
    bridge().returnApp(0, 20, 0);
    Dialog end = ShadowDialog.getLatestDialog();
    String points = " " + activity.getString(R.string.points);
    assertEquals("60" + points, text(end, R.id.endgame_highscore_text3));
    assertEquals("60" + points, text(end, R.id.endgame_highscore_text));
    assertEquals(activity.getString(R.string.gameover_hs_text2b), text(end, R.id.endgame_highscore_text2));
    assertEquals(60, prefs().getInt("highscore0", 0));

    click(end.findViewById(R.id.endgame_confirm));
    assertEquals(View.VISIBLE, activity.menupanel.getVisibility());
    // The next run starts again at round 1.
    Dialog again = click(activity.findViewById(R.id.option_1));
    // No level is clicked, yet the title reads round 1, so the run's round count was reset.
    click(again.findViewById(R.id.setup_history_confirm));
    assertEquals("RONDA 1 de 3", text(again, R.id.setup_info_title));
  }

  @Test
  public void runLeftMidWayReturnsToTheMenuAndTheNextRunStartsAfresh() {
    startEasyHistory();
    bridge().returnApp(0, 20, 0);
    // Leaves the run from the round 2 info dialog; the idle lets the cancel handling posted to the
    // main looper run.
    ShadowDialog.getLatestDialog().cancel();
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.VISIBLE, activity.menupanel.getVisibility());

    startEasyHistory();
    bridge().returnApp(0, 20, 0);
    playRound(ShadowDialog.getLatestDialog());
    // Second way out: back during round 2 opens the pause dialog, whose quit leaves the run.
    activity.onBackPressed();
    click(ShadowDialog.getLatestDialog().findViewById(R.id.pause_quit));
    startEasyHistory();
    bridge().returnApp(0, 7, 0);
    // The new run's first result of 7 shows as 7, not 27, so the earlier 20 points were dropped.
    assertEquals("7 " + activity.getString(R.string.points), text(ShadowDialog.getLatestDialog(), R.id.setup_info_ppoints_text));
  }

  @Test
  public void adThatFailsToShowStillStartsTheGame() throws ReflectiveOperationException {
    // Read before the click so the final check can tell the old ad from its replacement.
    Object ad = field(activity, "interstitialAd");
    click(activity.findViewById(R.id.option_1b));
    ((FullScreenContentCallback) field(ad, "callback")).onAdFailedToShowFullScreenContent(new AdError());
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals(View.VISIBLE, activity.webviewpanel.getVisibility());
    assertEquals(PAGE, shadowOf(activity.visor).getLastLoadedUrl());
    // After the failure the activity holds a newly loaded ad.
    assertTrue(field(activity, "interstitialAd") != null && field(activity, "interstitialAd") != ad);
  }

  /** A private field, as the ads SDK holds its callback. */
  static Object field(Object owner, String name) throws ReflectiveOperationException {
    // getDeclaredField searches only the object's own runtime class, not its superclasses; a
    // missing name throws NoSuchFieldException.
    Field field = owner.getClass().getDeclaredField(name);
    field.setAccessible(true);
    return field.get(owner);
  }

  @Test
  public void endOfRunBelowTheRecordKeepsItAndItsDate() {
    // Two days old; the record text below begins with gameover_hs_text2 followed by 2, the day
    // count.
    long date = System.currentTimeMillis() - 2 * DateUtils.DAY_IN_MILLIS;
    prefs().edit().putInt("highscore2", 90).putLong("hsdate2", date).commit();
    // 40 is below the record of 90, so both the record and hsdate2 must stay as seeded.
    activity.currentScores = 40;
    activity.endGame();
    Dialog end = ShadowDialog.getLatestDialog();
    assertEquals("90 " + activity.getString(R.string.points), text(end, R.id.endgame_highscore_text));
    assertTrue(text(end, R.id.endgame_highscore_text2).startsWith(activity.getString(R.string.gameover_hs_text2) + 2));
    assertEquals(date, prefs().getLong("hsdate2", 0));
  }

  @Test
  public void historyLossShowsGameOverWithTheLevelRecord() {
    prefs().edit().putInt("highscore0", 50).putLong("hsdate0", System.currentTimeMillis() - 3 * DateUtils.DAY_IN_MILLIS).commit();
    startEasyHistory();
    // A first argument of 1 is a loss: game over shows the level0 record of 50 and its age of 3
    // days.
    bridge().returnApp(1, 5, 0);
    Dialog over = ShadowDialog.getLatestDialog();
    assertEquals("50 " + activity.getString(R.string.points), text(over, R.id.sgameover_highscore_text));
    assertTrue(text(over, R.id.sgameover_highscore_text2).startsWith(activity.getString(R.string.gameover_hs_text2) + 3));

    click(over.findViewById(R.id.sgameover_confirm));
    assertFalse(over.isShowing());
    assertEquals(View.VISIBLE, activity.menupanel.getVisibility());
    assertEquals(View.GONE, activity.webviewpanel.getVisibility());
  }

  @Test
  public void pageDataIsSavedAndGivenBackForAnotherDate() {
    startEasyHistory();
    // Before anything is written the bridge answers NODATA.
    assertEquals("NODATA", bridge().rff("2026-12-17"));
    // Stores the data and keeps its date under chainDate.
    bridge().wtf("2026-12-17", "tablero");
    assertEquals("2026-12-17", prefs().getString("chainDate", ""));
    // A different date gets the stored data back.
    assertEquals("tablero", bridge().rff("2026-12-18"));
    // A new String with equal content still gets NODATA, so dates are compared by value, not by
    // instance.
    assertEquals("NODATA", bridge().rff(new String("2026-12-17")));
  }

  @Test
  public void pageIsGrantedLocation() {
    startEasyHistory();
    // A one-slot array because the lambda may only capture effectively final locals.
    boolean[] granted = new boolean[1];
    shadowOf(activity.visor).getWebChromeClient()
        .onGeolocationPermissionsShowPrompt(PAGE, (origin, allow, retain) -> granted[0] = allow);
    assertTrue(granted[0]);
  }
}
