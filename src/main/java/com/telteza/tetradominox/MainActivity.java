package com.telteza.tetradominox;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.GeolocationPermissions;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.widget.SwitchCompat;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Date;

public class MainActivity extends ComponentActivity{

  /**
   * Passed to every InterstitialAd.load call in loadAd.
   */
  private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";

  /**
   * Holds the interstitial from the last successful load. It is set to null when the ad is
   * dismissed, fails to show or fails to load, so a setup confirm with no ad goes straight to
   * showWeb.
   */
  private InterstitialAd interstitialAd;
  boolean webIsReadyLoaded = false;
  /**
   * Set true in onPageFinished and false when the page reports a result or the player quits from
   * the pause dialog.
   */
  boolean isWebShowing = false;
  /**
   * True between a successful load and the dismissal of that ad.
   */
  boolean isAdLoaded = false;
  /**
   * Becomes true once the first ad load answers, whether it succeeds or fails; it is part of the
   * splash thread's wait condition in continueLoading.
   */
  boolean isAdResponsed = false;



  ActivityResultLauncher<String[]> locationPermissionRequest;

  /**
   * The setup dialog built most recently by setupGame. showWeb dismisses it when the page finishes
   * loading, and continueGame attaches its cancel listener to it; the pause, game-over and end
   * dialogs use their own local dialogs.
   */
  Dialog loader;
  /**
   * Top-level panels of main_activity. Exactly one of them is meant to be visible at a time, and
   * handlers such as onPause and onBackPressed decide what to do from their visibility.
   */
  LinearLayout splash, menupanel, webviewpanel, copy;

  /**
   * Assigned in showWeb; the pause dialog's sound and quit buttons call loadUrl on it, so they
   * rely on a game having been shown first.
   */
  WebView visor;
  ImageView animatebg;
  /**
   * Replaced by each startBGAnimation call; showWeb stops whichever drawable is current.
   */
  AnimationDrawable frameAnimation;

  /**
   * True for a free game (option1b) and false for a story run. The ad dismissal callback reads it
   * to choose how the game is started.
   */
  boolean mode;

  View v;
  /**
   * Set to this in onCreate, before any listener or bridge method uses it.
   */
  MainActivity context;


  /**
   * Both come from the latest setup dialog, so the ad dismissal callback switches the panels of
   * the dialog that launched the ad.
   */
  LinearLayout setupgame_loading;
  LinearLayout setupgame_info;
  //-----VARIABLES SETUP DE JUEGO-----
          //-----Modo Juego-----
  int currentScores = 0;
  /**
   * The setup_ values go into the setupgame string in this order: numPlayers, useSpecialCards,
   * aditionalVortex, aditionalVortex_Random, randStartPlayer, levelGame, historymode, soundStatus.
   * All are 0/1 flags except the player count (2 to 4) and the level (0 to 2).
   */
  int setup_randStartPlayer = 1;
  /**
   * Counts the player as well, so the info panel shows one less as the number of rivals.
   */
  int setup_numPlayers = 2;
  int setup_useSpecialCards = 1;
  int setup_aditionalVortex = 1;
  int setup_aditionalVortex_Random = 1;
  int setup_soundStatus = 1;
          //-----Modo Historia ------
  int setup_historymode = 0;  //0: No 1: Si
  /**
   * Picks the per-level "highscore" and "hsdate" preference keys, for example "highscore2" for
   * level 2.
   */
  int setup_levelGame = 2;
  /**
   * One-based round of a story run; currentRonda - 1 indexes the per-round arrays in setupGame,
   * and round 1 is when the score is reset.
   */
  int currentRonda = 1;
  /**
   * A run ends in endGame after this many won rounds.
   */
  int maxRonda = 3;
  //-----VARIABLES SETUP DE JUEGO-----

  int counterExit = 0;



  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The window feature has to be requested before setContentView, which is why this comes ahead
    // of the inflate below.
    super.requestWindowFeature(Window.FEATURE_NO_TITLE);
    Window window = this.getWindow();
    window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    this.context = this;
    // Every later findViewById goes through this root view.
    v = View.inflate(context, R.layout.main_activity, null);
    setContentView(v);

    startBGAnimation();

    // Spins the loading icon for as long as that view stays on screen.
    Animation rotate = AnimationUtils.loadAnimation(context, R.anim.turn);
    v.findViewById(R.id.loadinicon).startAnimation(rotate);

    // The empty listener means nothing waits for initialization; loadAd is called right after.
    MobileAds.initialize(this, new OnInitializationCompleteListener() {
      @Override
      public void onInitializationComplete(InitializationStatus initializationStatus) {}
    });

    // Load an ad.
    loadAd();

    continueLoading( );

  }




  /**
   * Hides every panel except copy and plays copy's fade-in. Animation listeners and a background
   * thread then hand over from copy to splash to menu, and the five menu options are wired up.
   */
  void continueLoading( ){
    copy = v.findViewById(R.id.copy);
    splash = v.findViewById(R.id.splash);
    menupanel = v.findViewById(R.id.menu);
    webviewpanel = v.findViewById(R.id.webview);

    splash.setVisibility(View.GONE);
    menupanel.setVisibility(View.GONE);
    webviewpanel.setVisibility(View.GONE);

    LinearLayout option1 = v.findViewById(R.id.option_1);
    LinearLayout option1b = v.findViewById(R.id.option_1b);
    LinearLayout option2 = v.findViewById(R.id.option_2);
    LinearLayout option3 = v.findViewById(R.id.option_3);
    LinearLayout option4 = v.findViewById(R.id.option_4);

    Animation inAnimation = AnimationUtils.loadAnimation(context, R.anim.fadein);
    copy.startAnimation(inAnimation);
    // The listener is attached just after startAnimation, before the animation can end on a later
    // frame; its end hides copy and shows splash.
    copy.getAnimation().setAnimationListener(new Animation.AnimationListener() {
      @Override
      public void onAnimationStart(Animation animation) { }
      @Override
      public void onAnimationEnd(Animation animation) {
        copy.setVisibility(View.GONE);
        splash.setVisibility(View.VISIBLE);
      }
      @Override
      public void onAnimationRepeat(Animation animation) { }
    });



    // Polling needs Thread.sleep, so it runs off the UI thread and posts the view work back to it.
    Thread thread = new Thread(new Runnable(){
      @Override
      public void run( ) {
        try {
          int counter =0;
          // Each pass sleeps 100 ms, and the loop keeps running while the copy panel is visible,
          // so the fade-in listener hiding copy is what lets the splash move on.
          while (copy.getVisibility() == View.VISIBLE && ( isAdResponsed==false || counter < 30)){
            Thread.sleep(100);
            if (copy.getVisibility() == View.GONE) counter++;
          }

          System.out.println("Splash - Quita Splash");
          // View animations must start on the UI thread.
          context.runOnUiThread(new Runnable(){
            @Override
            public void run( ) {
              Animation outAnimation = AnimationUtils.loadAnimation(context, R.anim.move_up_out);
              splash.startAnimation(outAnimation);
              splash.getAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) { }
                @Override
                public void onAnimationEnd(Animation animation) {
                  splash.setVisibility(View.GONE);
                  menupanel.setVisibility(View.VISIBLE);
                  Animation inAnimation = AnimationUtils.loadAnimation(context, R.anim.move_up_in);
                  menupanel.startAnimation(inAnimation);
                }
                @Override
                public void onAnimationRepeat(Animation animation) { }
              });
            }
          });
        } catch (InterruptedException e) { e.printStackTrace(); }
      }
    });
    thread.start();


      // Shares a plain-text invitation through the system chooser.
      option4.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          onClickWhatsApp();
        } });

      // ACTION_VIEW hands the store developer page to whichever app handles that link.
      option3.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer"));
          startActivity(intent);
        } });

      option2.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          showInstructions( );
        } });

      // Story run: historymode must be 1 before setupGame, because the free-mode path writes this
      // field into the setupgame string as it stands.
      option1.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          setup_historymode=1;
          setupGame(false, false);
        } });

      // Free game: historymode 0, so returnApp sends the player back to the menu after a single
      // game.
      option1b.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          setup_historymode=0;
          setupGame(true, false);
        } });


  }


  @Override
  protected void onPause() {
    super.onPause();
    // Leaving the app during a game opens the pause dialog, so on return the game waits behind it.
    if(webviewpanel.getVisibility() == View.VISIBLE) pauseGame();
  }
  @Override
  protected void onResume() {
    super.onResume();
  }
  @Override
  protected void onStart() {
    super.onStart();
  }

  /**
   * Switches to the game panel and loads the bundled page on the UI thread. dialog is the setup
   * dialog; it stays up as a loading screen until onPageFinished dismisses it.
   */
  void showWeb (boolean mode, Dialog dialog){
    runOnUiThread(new Runnable(){
      @Override
      public void run( ) {
        splash.setVisibility(View.GONE);
        menupanel.setVisibility(View.GONE);
        webviewpanel.setVisibility(View.VISIBLE);

        // The menu background animation is stopped while the game covers it; startBGAnimation
        // restarts it on every return to the menu.
        frameAnimation.stop();

        visor = v.findViewById(R.id.visor);

        // Lets the page start audio without a user tap.
        visor.getSettings().setMediaPlaybackRequiresUserGesture(false);
        visor.getSettings().setBuiltInZoomControls(true);
        // The page needs JavaScript, and the bridge object is exposed to it as the global
        // androidInterface.
        visor.getSettings().setJavaScriptEnabled(true);
        visor.addJavascriptInterface(new androidInterface(context), "androidInterface");
        visor.getSettings().setLoadsImagesAutomatically(true);
        // DOM storage gives the page a working localStorage.
        visor.getSettings().setDomStorageEnabled(true);
        // With no cache, the page and its assets are read fresh from assets on each load.
        visor.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        visor.getSettings().setGeolocationEnabled(true);
        visor.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        visor.setWebViewClient(new WebViewClient(){
          @Override
          public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            System.out.println("WEBVIEW OnPageStarted " + url);
            }
          @Override
          public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            System.out.println("WEBVIEW onPageFinished " + url);
            // The page has rendered, so the setup dialog that served as the loading screen can go.
            isWebShowing = true;
            dialog.dismiss( );
            }
          @Override
          public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) { super.onReceivedError(view, errorCode, description, failingUrl); System.out.println("WEBVIEW ERROR "+errorCode +" // "+description+" // "+ failingUrl); }
          });

        // invoke(origin, true, false) grants location to the page's origin without remembering the
        // grant.
        visor.setWebChromeClient(new WebChromeClient() {
          @Override
          public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) { callback.invoke(origin, true, false);        }
          });


        visor.loadUrl("file:///android_asset/trix.html");

      }
       } );

  }


  /**
   * Shows the instructions layout in a cancelable, white, full-screen dialog closed by its close
   * button.
   */
  void showInstructions ( ) {
    View dialog_info = View.inflate(context, R.layout.app_info, null);
    Dialog loader = new Dialog(context);
    TextView closeInfoButton = dialog_info.findViewById(R.id.closeinfobt);

    loader.requestWindowFeature(Window.FEATURE_NO_TITLE);
    loader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    loader.setCancelable(true);
    loader.setContentView(dialog_info);

    // The dialog size is copied from the current attributes but applied only after show(), as in
    // the other dialogs here.
    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    lp.copyFrom(loader.getWindow().getAttributes());
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.MATCH_PARENT;
    closeInfoButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        loader.dismiss( );
      } });
    loader.show();

    loader.getWindow().setAttributes(lp);
  }




  /**
   * In a game, Back opens the pause dialog. In the menu, the first press shows a toast and a
   * second press within about 3 seconds finishes the activity. In the copy or splash phase, Back
   * does nothing.
   */
  @Override
  public void onBackPressed() {
    if (webviewpanel.getVisibility() == View.VISIBLE){ pauseGame(); }
    else if (menupanel.getVisibility() == View.VISIBLE){
      if (counterExit==0) {
        // Set before the countdown thread starts, so a second press that comes at once already
        // sees a nonzero value and exits. The thread lowers it by one each second, so it reaches 0
        // about 3 s after the first press.
        counterExit=3;
        Thread thread = new Thread(new Runnable(){
          @Override
          public void run( ) {
            try {
              runOnUiThread(new Runnable(){
                @Override public void run (){
                  // A Toast with a custom view from the toast layout.
                  Toast toast = new Toast(context);
                  toast.setView(getLayoutInflater().inflate(R.layout.toast, null ));
                  toast.show();
                }
              });

              while (counterExit>0){
                Thread.sleep(1000);
                counterExit--;
              }
            } catch (InterruptedException e) { e.printStackTrace(); }
          }
        });
        thread.start();
      }
      else{
        finish();
      }
    }
  }




  public class androidInterface {
    androidInterface(MainActivity a ){}
    @JavascriptInterface
    public void returnApp( int winner,int points, int extra){
      currentScores += points;
      isWebShowing = false;
      System.out.println("Console: GANADOR " +winner+ " Scores Acumulado "+ currentScores + " Puntoslevel " +setup_levelGame);
      runOnUiThread(new Runnable(){
        @Override
        public void run( ) {
          if(setup_historymode==0){
            // Free mode returns to the menu, as gameOver and endGame do, and resets the round count.
            startBGAnimation();
            copy.setVisibility(View.GONE);
            splash.setVisibility(View.GONE);
            menupanel.setVisibility(View.VISIBLE);
            webviewpanel.setVisibility(View.GONE);
            currentRonda=1;
          }
          else {
            // With maxRonda 3, a win in round 1 or 2 moves to the next round and continues. A win
            // in round 3 ends the run with endGame. The end of a run, won or lost, resets the
            // round to 1.
            if (winner == 0){
              // Example: winning round 3 makes currentRonda 4, which is above maxRonda 3, so the
              // run ends in endGame.
              currentRonda++;
              if (currentRonda <= maxRonda)continueGame( );
              else { currentRonda=1; endGame( ); }
            }
            else{
              currentRonda=1;
              gameOver();
            }
          }

        }
      } );


    }
    @JavascriptInterface
    public String getSetup( ){
      SharedPreferences data = context.getPreferences(Context.MODE_PRIVATE);

      return data.getString("setupgame", "");
    }
    @JavascriptInterface
    public void buttonHome( ) {
      // The page calls this on the bridge's thread; the pause dialog is built on the UI thread.
      runOnUiThread(new Runnable(){
        @Override
        public void run( ) { pauseGame(); } });
    }
    @JavascriptInterface
    public void wtf( String chainDate, String content){
      //Guarda chainDate en preferences y el contenido en pgaso.txt
      try {
        SharedPreferences.Editor data = context.getPreferences(Context.MODE_PRIVATE).edit();
        data.putString("chainDate", chainDate);
        data.apply();

        OutputStreamWriter outputStreamWriter = new OutputStreamWriter(context.openFileOutput("pgaso.txt", Context.MODE_PRIVATE));
        outputStreamWriter.write(content);
        outputStreamWriter.close(); }
      catch (IOException e) { System.out.println("PG - No se ha podido escribir en el archivo: "+e); }
    }

    @JavascriptInterface
    public String rff( String chainDate ) {
      String result = "NODATA";
      SharedPreferences data = context.getPreferences(Context.MODE_PRIVATE);
      String st = "";
      if (!data.getString("chainDate", "").equals("")  && !data.getString("chainDate", "").equals(chainDate) ) {
        try {
          // A missing file throws here, before result is assigned, so the method returns "NODATA".
          InputStream inputStream = context.openFileInput("pgaso.txt");
          if ( inputStream != null )
          {
            InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
            BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
            String receiveString = "";
            StringBuilder stringBuilder = new StringBuilder();
            while ( (receiveString = bufferedReader.readLine()) != null ) stringBuilder.append(receiveString);
            inputStream.close();
            st = stringBuilder.toString();
          }
          result = st;
        }
        catch (FileNotFoundException e) { System.out.println("PG - No se encuentra el Archivo " + e); }
        catch (IOException e) { System.out.println("PG - Archivo existe pero no puede ser leido" + e); }
      }
      return result;
    }
  }




  /**
   * Requests one interstitial. It is called at start-up and again after each dismissal, so an ad
   * can be ready for the next setup confirm.
   */
  public void loadAd() {

    AdRequest adRequest = new AdRequest.Builder().build();

    InterstitialAd.load(this,AD_UNIT_ID, adRequest,
      new InterstitialAdLoadCallback() {
        @Override
        public void onAdLoaded(InterstitialAd ad) {
          // Stored on the activity so both setup confirm handlers can find and show it.
          context.interstitialAd = ad;
          isAdLoaded = true;
          isAdResponsed=true;
          System.out.println("Splash - Anuncio Cargado");
          System.out.println("onAdLoaded" );
          // The callback is attached at load time, and its dismissal handler is what starts the
          // game after an ad.
          ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
              // Called when fullscreen content is dismissed.
              context.interstitialAd = null;
              isAdLoaded = false;
              // A free game goes straight to showWeb. A story run first does what
              // confirmInfoButton does when there is no ad: it swaps the info panel for the
              // loading panel and resets the score on round 1.
              if (mode) showWeb(mode, loader);
              else {
                setupgame_info.setVisibility(View.GONE);
                setupgame_loading.setVisibility(View.VISIBLE);
                if (currentRonda==1) currentScores=0;
                showWeb(mode, loader);
              }
              // Requests the next ad now that this one has been used.
              loadAd();
            }
            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
              // Called when fullscreen content failed to show. The game starts and a new ad is
              // loaded, as on dismissal.
              context.interstitialAd = null;
              System.out.println("The ad failed to show.");
              onAdDismissedFullScreenContent();
            }
            @Override
            public void onAdShowedFullScreenContent() {
              // Called when fullscreen content is shown.
              System.out.println("The ad was shown.");
            }
          });
        }
        @Override
        public void onAdFailedToLoad(LoadAdError loadAdError) {
          // Handle the error
          System.out.println(loadAdError.getMessage());
          // With interstitialAd null, setup confirms start the game directly.
          interstitialAd = null;
          isAdResponsed=true;
          System.out.println("Splash - Fallo en Anuncio");
        }
      });

  }



    /**
     * ACTION_SEND with text/plain inside a chooser, so the user picks any app that accepts text.
     */
    public void onClickWhatsApp() {
    // Creating new intent
    Intent intent = new Intent(Intent.ACTION_SEND);
    intent.setType("text/plain");
    intent.putExtra(Intent.EXTRA_TEXT, "Quiero compartir contigo e entretenido JUEGO (TETRADOMINOX). Descárgatelo en: https://play.google.com/store/apps/details?id=com.telteza.tetradominox");
    // Launching the Intent
    startActivity(Intent.createChooser(intent, "Share with"));
  }


  /**
   * gamemode true shows the free-game form. false shows the story flow: level choice, then a round
   * info panel. fastmode is used by continueGame for later rounds; it skips the level choice and
   * fills in the info panel at once. The dialog is kept in this.loader so showWeb and the ad
   * callback can find it.
   */
  public void setupGame ( boolean gamemode, boolean fastmode ){
    this.mode = gamemode;

    View dialog_view = View.inflate(context, R.layout.setupgame, null);

    setupgame_loading = dialog_view.findViewById(R.id.setupgame_load);
    LinearLayout setupgame_edit = dialog_view.findViewById(R.id.setupgame_edit);
    setupgame_info = dialog_view.findViewById(R.id.setupgame_info);
    LinearLayout setupgame_history = dialog_view.findViewById(R.id.setupgame_history);



    TextView setup_info_title = dialog_view.findViewById(R.id.setup_info_title);
    TextView setup_info_rivals = dialog_view.findViewById(R.id.setup_info_rivals);
    TextView setup_info_startplayer = dialog_view.findViewById(R.id.setup_info_startplayer);
    TextView setup_info_specialcards = dialog_view.findViewById(R.id.setup_info_specialcards);
    TextView setup_info_vortex = dialog_view.findViewById(R.id.setup_info_vortex);
    TextView confirmInfoButton = dialog_view.findViewById(R.id.setup_info_confirm);


    RadioGroup rivalsgroup = dialog_view.findViewById(R.id.setup_rivalsgroup);
    SwitchCompat specialcards_bt = dialog_view.findViewById(R.id.setup_specialcardsselect);
    SwitchCompat aditionalvortex_bt = dialog_view.findViewById(R.id.setup_vortex);
    TextView confirmButton = dialog_view.findViewById(R.id.setup_confirm);


    // Assigned to the field, not a local, because showWeb and continueGame work on this dialog
    // after setupGame returns.
    this.loader = new Dialog(context);

    loader.setCancelable(true);
    loader.requestWindowFeature(Window.FEATURE_NO_TITLE);
    loader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    loader.setContentView(dialog_view);

    // The loading panel stays hidden until a confirm button is pressed.
    setupgame_loading.setVisibility(View.GONE);

    if(this.mode==true){ //Modo Juego: muestro el formulario de configuracion

      setupgame_edit.setVisibility(View.VISIBLE);
      setupgame_info.setVisibility(View.GONE);
      setupgame_history.setVisibility(View.GONE);

      // Shows the loading panel, saves the setup string and then either shows the ad or starts the
      // game.
      confirmButton.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {

          setupgame_edit.setVisibility(View.GONE);
          setupgame_loading.setVisibility(View.VISIBLE);

          SharedPreferences data = context.getPreferences(Context.MODE_PRIVATE);
          SharedPreferences.Editor datae = data.edit();

          // Read again here because the pause dialog may have changed it since the last setup.
          setup_soundStatus = data.getInt("soundstatus", 1);



          // With the defaults and a free game this gives "2::1::1::1::1::2::0::1".
          String datain = setup_numPlayers + "::" + setup_useSpecialCards + "::" + setup_aditionalVortex + "::" + setup_aditionalVortex_Random + "::" + setup_randStartPlayer + "::" + setup_levelGame + "::" + setup_historymode + "::" + setup_soundStatus;

          System.out.println("DATA IN "+mode+ " " + datain);

          datae.putString("setupgame", datain);
          datae.apply();



          // The click already runs on the UI thread, so runOnUiThread runs this at once.
          context.runOnUiThread(new Runnable(){
            @Override
            public void run( ) {
              // When an ad is shown, the game starts from its dismissal or failure callback
              // instead of here.
              if (interstitialAd!=null) interstitialAd.show(context);
              else showWeb(mode, loader);
            }
            });




          } } );



      //---Bt Asociado Si Siempre Jugar la misma cantidad
      rivalsgroup.setOnCheckedChangeListener(new android.widget.RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
          // The three radio buttons map to 2, 3 and 4 players, that is 1 to 3 rivals.
          switch (checkedId) {
            case R.id.rivals1: setup_numPlayers = 2; break;
            case R.id.rivals2: setup_numPlayers = 3; break;
            case R.id.rivals3: setup_numPlayers = 4; break; } } });

      //---Bt Asociado Si Siempre Usar Vortice Aditional
      aditionalvortex_bt.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener(){
        @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
          setup_aditionalVortex = b ? 1 : 0 ; }});

      //---Bt All Special Cards (tambien sortea el jugador inicial)
      specialcards_bt.setOnCheckedChangeListener(new android.widget.CompoundButton.OnCheckedChangeListener() {
        // Each toggle also redraws the starting player flag: floor(random * 2) is 0 or 1 with
        // equal odds, so the flag ends up 0 or 1 half the time each.
        @Override public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
          setup_useSpecialCards = b ? 1 : 0 ;
          setup_randStartPlayer=1;
          int rn = (int) Math.floor(Math.random()*2);
          if (rn == 0 ) setup_randStartPlayer=0;
        }});



    }
    else{


      setupgame_history.setVisibility(View.VISIBLE);
      setupgame_edit.setVisibility(View.GONE);
      setupgame_info.setVisibility(View.GONE);

      TextView setlevel0 = dialog_view.findViewById(R.id.setup_history_level0);
      TextView setlevel1 = dialog_view.findViewById(R.id.setup_history_level1);
      TextView setlevel2 = dialog_view.findViewById(R.id.setup_history_level2);
      // Collected so each level click can dim all three levels before it highlights its own.
      TextView[] setlevels = { setlevel0, setlevel1, setlevel2 };

      TextView bestHS = dialog_view.findViewById(R.id.setup_history_ppoints_text2);
      SharedPreferences data = context.getPreferences(Context.MODE_PRIVATE);


      TextView confirmHistoryButton = dialog_view.findViewById(R.id.setup_history_confirm);

      // Each level handler dims the other labels to 0.5 alpha, shows that level's description and
      // sets setup_levelGame. It also shows the saved best score for the level, or 0 if none is
      // saved.
      setlevel0.setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View view) {
            for (TextView setls : setlevels) {setls.setAlpha(0.5f); }
            setlevel0.setAlpha(1f);
            TextView desctext = dialog_view.findViewById(R.id.setup_history_text);
            desctext.setText(getString(R.string.modo_historia_level0_text));
            setup_levelGame = 0;
            bestHS.setText(data.getInt("highscore"+setup_levelGame, 0 ) + " " + getString(R.string.points));
            } } );

      setlevel1.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          for (TextView setls : setlevels) { setls.setAlpha(0.5f); }
          setlevel1.setAlpha(1f);
          TextView desctext = dialog_view.findViewById(R.id.setup_history_text);
          desctext.setText(getString(R.string.modo_historia_level1_text));
          setup_levelGame = 1;
          bestHS.setText(data.getInt("highscore"+setup_levelGame, 0 ) + " " + getString(R.string.points));
        } } );

      setlevel2.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View view) {
          for (TextView setls : setlevels) {setls.setAlpha(0.5f); }
          setlevel2.setAlpha(1f);
          TextView desctext = dialog_view.findViewById(R.id.setup_history_text);
          desctext.setText(getString(R.string.modo_historia_level2_text));
          setup_levelGame = 2;
          bestHS.setText(data.getInt("highscore"+setup_levelGame, 0 ) + " " + getString(R.string.points));
        } } );

      // Preselects the medium level on the first round. In later rounds the level picked in round
      // 1 stays in setup_levelGame, because fast mode never shows the selector.
      if (currentRonda ==1) setlevel1.performClick(); //Nivel por defecto en la primera ronda

      // Works out this round's rules from the level and the round, shows them on the info panel
      // and saves the setup string. The game starts only when the info panel is confirmed.
      confirmHistoryButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          setupgame_info.setVisibility(View.VISIBLE);
          setupgame_history.setVisibility(View.GONE);
          SharedPreferences data = context.getPreferences(Context.MODE_PRIVATE);
          SharedPreferences.Editor datae = data.edit();

          // Medium-level tables indexed by currentRonda - 1. Round 1 has 2 players, random special
          // cards and no extra vortex. Round 2 has 2 to 4 players (floor(random * 3) + 2) with an
          // extra vortex. Round 3 has 4 players with special cards and a vortex.
          int[] arrycrivals = {2, (int)Math.floor(Math.random()*3)+2,4};
          int[] arrycspecialcards = {(int)Math.floor(Math.random()*2),(int)Math.floor(Math.random()*2),1};
          int[] arrycvortex = {0,1,1};

          switch (setup_levelGame){
            // Extreme uses the hardest settings in every round; only the vortex-random flag is
            // drawn.
            case 2: //Extremo
              setup_randStartPlayer = 1;
              setup_useSpecialCards = 1;
              setup_aditionalVortex = 1;
              setup_aditionalVortex_Random = (int)Math.floor(Math.random()*2);
              setup_numPlayers = 4;
              setup_historymode=1;
              setup_soundStatus = data.getInt("soundstatus", 1);
              break;
            case 1: //Medio

              setup_randStartPlayer = 1;
              setup_useSpecialCards = arrycspecialcards[currentRonda-1];
              setup_aditionalVortex = arrycvortex[currentRonda-1];
              setup_aditionalVortex_Random = (int)Math.floor(Math.random()*2);
              setup_numPlayers = arrycrivals[currentRonda-1];
              setup_historymode=1;
              setup_soundStatus = data.getInt("soundstatus", 1);
              break;
            // Easy turns every option off and always has 2 players.
            case 0: //Facil

              setup_randStartPlayer = 0;
              setup_useSpecialCards = 0;
              setup_aditionalVortex = 0;
              setup_aditionalVortex_Random = 0;
              setup_numPlayers = 2;
              setup_historymode=1;
              setup_soundStatus = data.getInt("soundstatus", 1);
              break;
          }

          setup_info_title.setText("RONDA "+currentRonda+" de "+maxRonda);
          // For example, numPlayers 4 is shown as 3 rivals.
          setup_info_rivals.setText(getString(R.string.setup_numplayers)+ " " + (setup_numPlayers - 1));
          setup_info_startplayer.setText((  setup_randStartPlayer == 1 ? getString(R.string.setup_startplayer1) : getString(R.string.setup_startplayer0) ));
          setup_info_specialcards.setText(( setup_useSpecialCards == 1 ? getString(R.string.setup_specialCards1) : getString(R.string.setup_specialCards0) ) );
          setup_info_vortex.setText((  setup_aditionalVortex == 1 ? getString(R.string.setup_vortex1): getString(R.string.setup_vortex0 ) ) );

          String datain = setup_numPlayers + "::" + setup_useSpecialCards + "::" + setup_aditionalVortex + "::" + setup_aditionalVortex_Random + "::" + setup_randStartPlayer + "::" + setup_levelGame + "::" + setup_historymode + "::" + setup_soundStatus;

          System.out.println("DATA IN "+mode+ " " + datain);

          datae.putString("setupgame", datain);
          datae.apply();


        }
      }
      );




      // With an ad, the game starts from the ad callback; without one, the same panel swap, score
      // reset and showWeb happen here.
      confirmInfoButton.setOnClickListener(new View.OnClickListener(){
        @Override
          public void onClick(View view){


          context.runOnUiThread(new Runnable(){
            @Override
            public void run( ) {
              if (interstitialAd!=null) interstitialAd.show(context);
              else {
                setupgame_info.setVisibility(View.GONE);
                setupgame_loading.setVisibility(View.VISIBLE);
                // The score resets only on round 1, so the points returnApp adds in later rounds
                // carry over until the run ends.
                if (currentRonda==1) currentScores=0;
                showWeb(mode, loader);
              } } });


      } });

      if (fastmode){
          setupgame_history.setVisibility(View.GONE);
          setupgame_info.setVisibility(View.VISIBLE);
          TextView pgtxt_title = dialog_view.findViewById(R.id.setup_info_ppoints_title);
          TextView pgtxt = dialog_view.findViewById(R.id.setup_info_ppoints_text);
          pgtxt_title.setVisibility(View.VISIBLE);
          pgtxt.setVisibility(View.VISIBLE);
          // Shows the score carried over from earlier rounds of this run.
          pgtxt.setText(currentScores + " " +  getString(R.string.points));
          TextView advtxt = dialog_view.findViewById(R.id.setup_info_adv);
          advtxt.setVisibility(View.GONE);


          // continueGame calls this only while currentRonda <= maxRonda. In fast mode the round
          // settings are therefore computed and saved at once, and the dialog opens on the info
          // panel waiting for confirmation.
          if (currentRonda <= maxRonda) confirmHistoryButton.performClick();

        }
        else{
          // On a first setup there is no score to show yet, so the advisory text takes that place.
          TextView pgtxt_title = dialog_view.findViewById(R.id.setup_info_ppoints_title);
          TextView pgtxt = dialog_view.findViewById(R.id.setup_info_ppoints_text);
          pgtxt_title.setVisibility(View.GONE);
          pgtxt.setVisibility(View.GONE);
          TextView advtxt = dialog_view.findViewById(R.id.setup_info_adv);
          advtxt.setVisibility(View.VISIBLE);
        }

    }


    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    lp.copyFrom(loader.getWindow().getAttributes());
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.MATCH_PARENT;

    // The size set on lp is applied after show(), as in showInstructions.
    loader.show();
    loader.getWindow().setAttributes(lp);
  }






/**
 * Builds a cancelable pause dialog over the game, so Back also resumes play. The sound button
 * saves the new state and passes it to the page; continue only closes the dialog; quit ends the
 * game and returns to the menu.
 */
void pauseGame () {
    View dialog_view = View.inflate(context, R.layout.pausegame, null);
    TextView continueButton = dialog_view.findViewById(R.id.pause_continue);
    TextView quitButton = dialog_view.findViewById(R.id.pause_quit);

    LinearLayout sound_button = dialog_view.findViewById(R.id.soundbutton);
    ImageView soundbutton_icon = dialog_view.findViewById(R.id.soundbutton_icon);
    TextView soundbutton_text = dialog_view.findViewById(R.id.soundbutton_text);

    SharedPreferences data = context.getPreferences(Context.MODE_PRIVATE);
    // The button shows the stored sound state, not the value from the last setup.
    this.setup_soundStatus = data.getInt("soundstatus", 1);
    if (this.setup_soundStatus == 1){
      sound_button.setBackgroundTintList( context.getResources().getColorStateList(R.color.colorlistgreen) );
      soundbutton_icon.setImageResource(R.drawable.soundon);
      soundbutton_text.setText(this.getString(R.string.soundon));
    }
    else {
      sound_button.setBackgroundTintList( context.getResources().getColorStateList(R.color.colorlistred) );
      soundbutton_icon.setImageResource(R.drawable.soundoff);
      soundbutton_text.setText(this.getString(R.string.soundoff));
    }



    Dialog loader = new Dialog(context);
    loader.setCancelable(true);
    loader.requestWindowFeature(Window.FEATURE_NO_TITLE);
    loader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    loader.setContentView(dialog_view);


    sound_button.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Flips between 1 and 0. commit writes at once, so the value is stored by the time the
        // page's next getSetup reads the setup string built from it.
        setup_soundStatus = (setup_soundStatus == 1) ? 0 : 1 ;
        SharedPreferences.Editor datae = context.getPreferences(Context.MODE_PRIVATE).edit();
        datae.putInt("soundstatus",  setup_soundStatus );
        datae.commit( );

        if (setup_soundStatus == 1){
          sound_button.setBackgroundTintList( context.getResources().getColorStateList(R.color.colorlistgreen) );
          soundbutton_icon.setImageResource(R.drawable.soundon);
          soundbutton_text.setText(getString(R.string.soundon));
        }
        else {
          sound_button.setBackgroundTintList( context.getResources().getColorStateList(R.color.colorlistred) );
          soundbutton_icon.setImageResource(R.drawable.soundoff);
          soundbutton_text.setText(getString(R.string.soundoff));
        }

        context.runOnUiThread(new Runnable(){
          @Override
          public void run( ) {
            // A javascript: URL calls the page's soundControl with true or false.
            visor.loadUrl("javascript:soundControl("+ (setup_soundStatus == 1 ? "true":"false") +")"); } });



      }
    });

   continueButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view)
          {
              loader.dismiss();
          }
      }
   );

    quitButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view)
          {
            startBGAnimation();
            loader.dismiss();
            menupanel.setVisibility(View.VISIBLE);
            webviewpanel.setVisibility(View.GONE);
            // The page gets quitFromAPP first, and then about:blank replaces it so the game stops
            // running behind the menu.
            visor.loadUrl("javascript:quitFromAPP()");
            visor.loadUrl("about:blank");
            isWebShowing = false;
            // The quit run is over: the next one starts at round 1, whose setup resets the score.
            currentRonda=1;
          }
      }
    );

    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
    lp.copyFrom(loader.getWindow().getAttributes());
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.MATCH_PARENT;

    loader.show();
    loader.getWindow().setAttributes(lp);

  }


  /**
   * Shows the saved best score for the current level, read with a default of 10, and how many days
   * old that record is, in a full-screen dialog. Closing it by button or by Back returns to the
   * menu.
   */
  void gameOver () {
    System.out.println("FIN DE JUEGO PERDIDO");
    View dialog_view = View.inflate(context, R.layout.gameover, null);
    Dialog loader = new Dialog(context);
    TextView confirmButton = dialog_view.findViewById(R.id.sgameover_confirm);
    TextView pgtxt = dialog_view.findViewById(R.id.sgameover_highscore_text);
    TextView datetxt = dialog_view.findViewById(R.id.sgameover_highscore_text2);

    SharedPreferences data = context.getPreferences(Context.MODE_PRIVATE);
    pgtxt.setText(data.getInt("highscore"+setup_levelGame, 10 ) + " " + getString(R.string.points));

    Date actualdate = new Date();
    Date durationdate = new Date(data.getLong("hsdate"+setup_levelGame, actualdate.getTime()));
    // The long division by a day's milliseconds drops partial days, so 2.5 days (216000000 ms)
    // gives 2. With no saved date the default is now, giving 0 and the gameover_hs_text2b text.
    double daysDiff = Math.round( (actualdate.getTime() - durationdate.getTime()) / DateUtils.DAY_IN_MILLIS);
    if (daysDiff==0) datetxt.setText(getString(R.string.gameover_hs_text2b));
    else datetxt.setText(getString(R.string.gameover_hs_text2) + daysDiff + getString(R.string.days));

  	loader.requestWindowFeature(Window.FEATURE_NO_TITLE);
    loader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    loader.setCancelable(true);
    loader.setContentView(dialog_view);

    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
  	lp.copyFrom(loader.getWindow().getAttributes());
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.MATCH_PARENT;

    confirmButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view){ loader.dismiss( ); } });

    // Cancelling with Back also dismisses, so both ways lead back to the menu.
    loader.setOnDismissListener(new DialogInterface.OnDismissListener() {
      @Override
      public void onDismiss(DialogInterface dialog) {
        startBGAnimation();
        menupanel.setVisibility(View.VISIBLE);
        splash.setVisibility(View.GONE);
        webviewpanel.setVisibility(View.GONE);
        copy.setVisibility(View.GONE);
      } });


    loader.show();
    loader.getWindow().setAttributes(lp);
  }

  /**
   * Shows the splash behind the next round's dialog and opens setupGame in fast mode. setupGame
   * must run first, because it replaces this.loader with the new dialog that the listener below is
   * attached to.
   */
  void continueGame () {
    this.copy.setVisibility(View.GONE);
    this.splash.setVisibility(View.VISIBLE);
    this.menupanel.setVisibility(View.GONE);
    this.webviewpanel.setVisibility(View.GONE);
    setupGame(false,true);
    // Cancelling the next round's dialog, before its game shows, ends the run and brings back the
    // menu hidden above.
    loader.setOnCancelListener(new DialogInterface.OnCancelListener() {
      @Override
      public void onCancel(DialogInterface dialog) {
        // A cancel that comes while the page is already loading, with the game panel visible,
        // leaves the run going.
        if (webviewpanel.getVisibility() == View.VISIBLE) return;
        startBGAnimation();
        splash.setVisibility(View.GONE);
        menupanel.setVisibility(View.VISIBLE);
        currentRonda=1;
      } });
  }

  /**
   * Compares the run's total with the saved best for the level (default 10). Only a strictly
   * higher total stores a new record with the current time. Example: saved 10 and total 12 save 12
   * and show the same-day text; a total of 10 leaves the record as it was.
   */
  void endGame () {
    System.out.println("FIN DE JUEGO BIEN " + setup_levelGame);
    View dialog_view = View.inflate(context, R.layout.endgame, null);
    Dialog loader = new Dialog(context);

    TextView confirmButton = dialog_view.findViewById(R.id.endgame_confirm);
    TextView pgtxt = dialog_view.findViewById(R.id.endgame_highscore_text);
    TextView datetxt = dialog_view.findViewById(R.id.endgame_highscore_text2);
    TextView totaltext = dialog_view.findViewById(R.id.endgame_highscore_text3);

    SharedPreferences data = context.getPreferences(Context.MODE_PRIVATE);
    SharedPreferences.Editor datae = data.edit();

    int savedData = data.getInt("highscore"+setup_levelGame, 10 );
    Date actualdate = new Date();

    if (savedData < currentScores){
      datae.putInt("highscore" +setup_levelGame, currentScores );
      datae.putLong("hsdate"+setup_levelGame, actualdate.getTime() );
      datae.apply();
      datetxt.setText(getString(R.string.gameover_hs_text2b));
    }
    else{
      Date durationdate = new Date(data.getLong("hsdate"+setup_levelGame, actualdate.getTime()));
      // Same whole-day count as in gameOver.
      double daysDiff = Math.round( (actualdate.getTime() - durationdate.getTime()) / DateUtils.DAY_IN_MILLIS);
      if (daysDiff==0) datetxt.setText(getString(R.string.gameover_hs_text2b));
      else datetxt.setText(getString(R.string.gameover_hs_text2) + daysDiff + getString(R.string.days));
    }



    totaltext.setText(currentScores + " " + getString(R.string.points));
    // apply updates the in-memory preferences at once, so a record just saved above shows here
    // already.
    pgtxt.setText(data.getInt("highscore"+setup_levelGame, 10 ) + " " + getString(R.string.points));


  	loader.requestWindowFeature(Window.FEATURE_NO_TITLE);
    loader.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
    loader.setCancelable(true);
    loader.setContentView(dialog_view);

    WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
  	lp.copyFrom(loader.getWindow().getAttributes());
    lp.width = WindowManager.LayoutParams.MATCH_PARENT;
    lp.height = WindowManager.LayoutParams.MATCH_PARENT;

    confirmButton.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view){ loader.dismiss( ); } });

    loader.setOnDismissListener(new DialogInterface.OnDismissListener() {
        @Override
         public void onDismiss(DialogInterface dialog) {
          startBGAnimation();
          menupanel.setVisibility(View.VISIBLE);
          splash.setVisibility(View.GONE);
          webviewpanel.setVisibility(View.GONE);
          copy.setVisibility(View.GONE);
         } });


    loader.show();
    loader.getWindow().setAttributes(lp);
  }

  /**
   * setBackgroundResource builds a new AnimationDrawable on each call, so frameAnimation always
   * points at the one now drawn, and that is the one showWeb stops.
   */
  void startBGAnimation (){
    animatebg = v.findViewById(R.id.bganimate);
    animatebg.setBackgroundResource(R.drawable.bg);
    frameAnimation = (AnimationDrawable) animatebg.getBackground();
    frameAnimation.start();
  }

}
