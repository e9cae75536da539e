package com.telteza.tetradominox;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.FileOutputStream;
import java.io.IOException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start, not a test: MainActivity started from the launcher under Robolectric, its intro run
 * until the menu shows; prints the screen that shows and saves the window to target/start.png.
 * Run it with: mvn test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

  @Test
  public void start() throws IOException {
    MainActivity activity = MainActivityTest.launchToMenu();
    String[] names = {"copy", "splash", "menu", "game"};
    View[] screens = {activity.copy, activity.splash, activity.menupanel, activity.webviewpanel};
    for (int i = 0; i < screens.length; i++) {
      if (screens[i].getVisibility() == View.VISIBLE) System.out.println("Screen shown: " + names[i]);
    }
    View window = activity.getWindow().getDecorView();
    Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
    window.draw(new Canvas(picture));
    try (FileOutputStream out = new FileOutputStream("target/start.png")) {
      picture.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Picture of the window: target/start.png");
  }
}
