/*
 * Loads an AdMob interstitial and decides when to show it, keeping the time of the last ad in the
 * default SharedPreferences. The constructor initializes the MoPub and AdMob SDKs, backdates that
 * stored time so an ad is allowed right away, and starts the first load. CallInterstitial is the
 * entry point. For INTERSTITIAL_ON_ENTRY it opens a full-screen "continue" dialog whose button
 * calls CallInterstitial again with INTERSTITIAL_ON_OTHER_LOCATIONS. That second path shows the ad
 * only when more than 30 s have passed. The ad listener sets interstitialShown while the ad is
 * open, records the time 500 ms after it closes, and starts a new load. onDestroy clears
 * activityInstance, and after that CallInterstitial refuses to show anything.
 */
package helper;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.mopub.common.MoPub;
import com.mopub.common.SdkConfiguration;

import lanbenix.wallpapersnewtemplate.R;

public class InterstitialHelper
{
    /**
     * Tag used for every message written by LogToConsole.
     */
    private final String LOG_TAG = "interstitial_helper_log";

    /**
     * Gates all logging in this class; it is set only by the constructor.
     */
    boolean logEnabled = false;

    /**
     * Preferences key holding the wall-clock time, in milliseconds, of the last recorded ad. The
     * constructor and setInterstitialShown write it, and CallInterstitial reads it.
     */
    private final String KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD="KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD";
    /**
     * Minimum gap between ads on INTERSTITIAL_ON_OTHER_LOCATIONS, in milliseconds (30 s). The
     * check is strictly greater than this value.
     */
    private final long MIN_TIME_BETWEEN_ADS = 30000;

    /**
     * CallInterstitial branches only on these two location values; any other string is recorded as
     * the location but shows nothing.
     */
    public static final String INTERSTITIAL_ON_ENTRY = "INTERSTITIAL_ON_ENTRY";
    public static final String INTERSTITIAL_ON_OTHER_LOCATIONS = "INTERSTITIAL_ON_OTHER_LOCATIONS";

    /**
     * True from onAdOpened until 500 ms after onAdClosed; while true, CallInterstitial returns at
     * once.
     */
    private boolean interstitialShown = false;
    /**
     * Set to null by onDestroy; the guard in CallInterstitial then blocks every later call.
     */
    public Activity activityInstance = null;
    /**
     * Holds the location passed to the latest CallInterstitial; setInterstitialShown reads it to
     * decide whether to record the ad time.
     */
    private String lastInterstitialLocation = INTERSTITIAL_ON_ENTRY; // inicijalno stavicemo da je entry, da bi se odma i prikazao admob
    /**
     * Replaced by a fresh instance on every load, so isLoaded and show always refer to the most
     * recent request.
     */
    private InterstitialAd ad_mob_interstitialAd;

    /**
     * Assigned in the constructor; setInterstitialShown and CallInterstitial both depend on it
     * being set first.
     */
    SharedPreferences sp;

    /**
     * Created on the first CallInterstitial and bound to the activity passed in that call; later
     * calls reuse it.
     */
    Dialog admobAdMobContinueDialog;

    /**
     * The activity passed here is used to build every InterstitialAd and to read the preferences.
     */
    public InterstitialHelper(Activity activityForInterstitial, boolean _logEnabled)
    {
        this.logEnabled = _logEnabled;
        LogToConsole("----> Interstitial helper initialized");
        activityInstance = activityForInterstitial; // inicijalno uzimamo parent activity
        interstitialShown = false;

        // **************** inicijalizacija oglasa *****************
        SdkConfiguration sdkConfiguration = new SdkConfiguration.Builder("YOUR_MOPUB_AD_UNIT_ID").build();
        // The third argument is null, so no callback runs when MoPub finishes initializing.
        MoPub.initializeSdk(activityInstance, sdkConfiguration, null);



        // Backdating by the gap plus 100 ms gives an elapsed time of 30100 > 30000 on the first
        // check, so the first other-location call can show an ad.
        long timeNow = System.currentTimeMillis();
        sp = PreferenceManager.getDefaultSharedPreferences(activityInstance);
        sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, (timeNow - MIN_TIME_BETWEEN_ADS-100)).apply(); // kako bi se sledeci put mogao odma prikazati oglas
        // Starting with the entry location means setInterstitialShown records no time until a
        // non-entry call has been made.
        setLastInterstitialLocation(INTERSTITIAL_ON_ENTRY);

        // inicijalizuj google admob
        MobileAds.initialize(activityInstance, "YOUR_ADMOB_APP_ID");

        // Loading begins here so an ad may already be ready by the first CallInterstitial.
        loadInterstitialsOnStart();
    }

    private void setLastInterstitialLocation(String location)
    {
        this.lastInterstitialLocation = location;
    }

    /**
     * Public so callers can force the flag. A time is stored only when the flag is cleared and the
     * last location is not ENTRY. In the dialog flow the button has already switched the location
     * to INTERSTITIAL_ON_OTHER_LOCATIONS, so closing that ad does record the time.
     */
    public void setInterstitialShown(boolean _boolValue)
    {
       interstitialShown = _boolValue;

       // snimi u sp svaki put kada je ovaj flag oboren i kada se interstitial ne prikazuje prilikom entry-a
        if(!_boolValue && !lastInterstitialLocation.equals(INTERSTITIAL_ON_ENTRY))
        {
            long timeNow = System.currentTimeMillis();
            sp.edit().putLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, timeNow).apply();
        }
    }

    /**
     * Delegates to the AdMob loader; it is called only from the constructor.
     */
    private void loadInterstitialsOnStart()
    {
        loadGoogleAdmobInterstitial();
    }

    /**
     * Each call discards the previous ad object and requests a new one. MobileAds.initialize is
     * repeated only while the field is still null, which is the first load after the constructor.
     */
    private void loadGoogleAdmobInterstitial()
    {
        if(ad_mob_interstitialAd == null) // ukoliko oglas jos ne postoji, ponovo inicijalizuj admob
        {
           MobileAds.initialize(activityInstance, "YOUR_ADMOB_APP_ID");
        }
        LogToConsole("----> AdMOb loading....");
        ad_mob_interstitialAd = new InterstitialAd(activityInstance);
        ad_mob_interstitialAd.setAdUnitId("YOUR_ADMOB_INTERSTITIAL_AD_UNIT_ID");

        // The listener is attached before loadAd so that the load callbacks reach it.
        setListenersForAdMobInterstitial();

        AdRequest request = new AdRequest.Builder()
                .addTestDevice("YOUR_TEST_DEVICE_ID_1")
                .addTestDevice("YOUR_TEST_DEVICE_ID_2")
                .addTestDevice("YOUR_TEST_DEVICE_ID_3")
                .build();
        // Loading is asynchronous, so isLoaded stays false until onAdLoaded fires.
        ad_mob_interstitialAd.loadAd(request);
    }

    /**
     * Wires the ad lifecycle to interstitialShown and to reloading. It must run after each new
     * InterstitialAd is created, because every instance needs its own listener.
     */
    private void setListenersForAdMobInterstitial()
    {
            ad_mob_interstitialAd.setAdListener(new AdListener()
            {
                @Override
                public void onAdLoaded()
                {
                    LogToConsole("----> Ad mob loaded");
                }

                @Override
                public void onAdOpened()
                {
                    // Blocks further CallInterstitial calls while the ad covers the screen.
                    setInterstitialShown(true);
                    LogToConsole("----> Ad mob opened");
                }

                @Override
                public void onAdClosed()
                {
                    // The Handler binds to the looper of the thread that runs this callback. For
                    // 500 ms the flag stays true; after that, clearing it also stores the current
                    // time when the location is not ENTRY.
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            setInterstitialShown(false);
                        }
                    }, 500);
                    LogToConsole("----> Ad mob closed");
                    // A new request starts right away so the next allowed call can find a loaded
                    // ad.
                    loadGoogleAdmobInterstitial();
                }

                @Override
                public void onAdFailedToLoad(int errorCode)
                {
                    // A failure is only logged. The next retry happens when an other-location call
                    // passes the time gap and finds no loaded ad.
                    LogToConsole("----> Ad mob failed to load");
                }
            });
    }


    /**
     * currentlyActiveInstance is used only to build the dialog and for the null check; the ad
     * itself was built from activityInstance.
     */
    public void CallInterstitial(Activity currentlyActiveInstance, String whitchLocation)
    {
        LogToConsole("----> Interstitial helper CallInterstitial called for location " + whitchLocation);
       // Creating the dialog before the checks guarantees it exists for the isShowing test below
       // and for the entry branch.
       initializeAdMobContinueDialog(currentlyActiveInstance);

        // POTREBNO JE SNIMITI INFO UVEK SA KOJE AKTIVNOSTI SE POZIVAJU. TJ RAZLIKA IZMENDJU LAST I CURRENT LOKACIJE
        setLastInterstitialLocation(whitchLocation);


        // provera uslova da li uopste treba da se prikazuje
        if(interstitialShown || activityInstance == null || currentlyActiveInstance == null)
        {
            // Only logging follows; the return below is what actually stops the call.
            LogToConsole("----> Interstitial helper can't show interstitial");
            // The isShowing branch only picks which message is logged. It is reached only when
            // interstitialShown is false and one of the activities is null.
            if(interstitialShown)
            {
                LogToConsole("----> Interstitial is allready shown");
            }
            else if(admobAdMobContinueDialog.isShowing())
            {
                LogToConsole("----> Interstitial admobAdMobContinueDialog is active");
            }
            else if(activityInstance == null)
            {
                LogToConsole("----> Activity instance for interstitial helper is null");
            }
            else if(currentlyActiveInstance == null)
            {
                LogToConsole("----> Activity for presenting interstitial helper is null");
            }
            return; // veoma bitno staviti return ukoliko je bilo greski....
        }


        // ukoliko je krenuo na novi activity moramo proveriti da li je prosao odredjeni period prethodno
         long timeNow = System.currentTimeMillis();
        // If the key is missing, the default uses the same backdated value, giving an elapsed time
        // of 30100 ms, which passes the gap check.
        long timePassedSinceLastAd = timeNow - sp.getLong(KEY_TIME_WHEN_ACTIVITY_SHOWED_LAST_AD, timeNow-MIN_TIME_BETWEEN_ADS-100); // ukoliko ne postoji inicijalizuj sa ovom vrednoscu

        LogToConsole("----> Difference is ---> between time last shown ad was shown and current time is: " + timePassedSinceLastAd);


        // ukoliko je interstitial bio pozvan kao entry point
        if(whitchLocation.equals(INTERSTITIAL_ON_ENTRY))
        {
            // Entry calls ignore the time gap and only open the dialog. If no ad is loaded yet,
            // nothing happens and no reload is started.
            if(ad_mob_interstitialAd.isLoaded())
            {
                ShowAdMobContinueDialog();
            }
        }

        // ukoliko je ovo pozvao interstitial na nekoj drugoj lokaciji
        else if (whitchLocation.equals(INTERSTITIAL_ON_OTHER_LOCATIONS))
        {
                // Worked example: 30000 ms elapsed shows nothing, while 30001 ms continues to the
                // loaded check.
                if(timePassedSinceLastAd > MIN_TIME_BETWEEN_ADS)
                {
                    // If the ad is not loaded, a fresh load replaces the pending one.
                    if(ad_mob_interstitialAd.isLoaded())
                    {
                        // Showing leads to onAdOpened, which sets interstitialShown and blocks
                        // repeat calls.
                        ad_mob_interstitialAd.show();
                    }
                    else
                    {
                        // reloaduj ad mob interstitial kako bi se eventualno mogao prikazati sledeci put
                        loadGoogleAdmobInterstitial();
                    }
                }
        }

    }






    /**
     * Runs its body only once, so the dialog keeps the first activity it was given even when later
     * calls pass another one.
     */
    private void initializeAdMobContinueDialog(Activity currentlyActiveInstance)
    {
        if(admobAdMobContinueDialog == null)
        {
            LogToConsole("----> Initializing admobAdMobContinueDialog...");
            // The app theme plus the MATCH_PARENT layout below make the dialog fill the screen.
            admobAdMobContinueDialog = new Dialog(currentlyActiveInstance, R.style.AppTheme);
            admobAdMobContinueDialog.setContentView(R.layout.admob_continue_dialog);
            // Back cannot close the dialog, so its button is the only way forward.
            admobAdMobContinueDialog.setCancelable(false);
            admobAdMobContinueDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
            // The dialog stays hidden until ShowAdMobContinueDialog is called.
            admobAdMobContinueDialog.dismiss();

            View button_continue_dialog = admobAdMobContinueDialog.findViewById(R.id.continue_dialog_button);
            button_continue_dialog.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View view)
                {
                    // Going through the other-location path applies the 30 s gap and switches the
                    // recorded location, so closing the ad records its time.
                    CallInterstitial(activityInstance, INTERSTITIAL_ON_OTHER_LOCATIONS);
                    // dijalog se sakriva tek nakon 0.5 s, dok se interstitial ne prikaze
                    final Handler handler = new Handler();
                    handler.postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            HideAdMobContinueDialog();
                        }
                    }, 500);
                }
            });
            LogToConsole("----> admobAdMobContinueDialog initialized");
        }
    }

    /**
     * Called only from the entry branch, once an ad is loaded.
     */
    private void ShowAdMobContinueDialog()
    {
        LogToConsole("----> ShowAdMobContinueDialog called");
        admobAdMobContinueDialog.show();
    }
    /**
     * Called 500 ms after the continue button is pressed.
     */
    private void HideAdMobContinueDialog()
    {
        LogToConsole("----> HideAdMobContinueDialog called");
        admobAdMobContinueDialog.dismiss();
    }


   /**
    * Writes at warning level, and only when logEnabled is true.
    */
   private void LogToConsole(String whatToPrint)
   {
       if(logEnabled)
       {
           Log.w(LOG_TAG, whatToPrint);
       }
   }

    // *********** FUNKCIJE KOJE JE POTREBNO POZVATI U AKTIVNOSTI KOJA PRIMENJUJE INTERSTITIAL HELPER**********


    public void onStart()
    {

    }

    /**
     * This hook is empty, like onStart, onPause and onStop.
     */
    public void onResume()
    {

    }

    public void onPause()
    {

    }

    /**
     * Always returns false, so the host activity handles back itself.
     */
    public boolean onBackPressed()
    {
        return false;
    }

    public void onStop()
    {

    }

    /**
     * Only activityInstance is cleared. The ad object, the dialog and any pending Handler
     * callbacks are kept.
     */
    public void onDestroy()
    {
        LogToConsole("----> Interstitial helper onDestroy called");
        activityInstance = null;
    }
}
