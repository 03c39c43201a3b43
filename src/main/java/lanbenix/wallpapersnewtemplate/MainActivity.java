/*
 * Shows a scrolling list of wallpapers read from a local database, with native-ad placeholder rows
 * spliced in at fixed indexes, and slides a single-wallpaper panel over the list when a row is
 * tapped. onCreate wires the views and helpers, then waits for the database initializer callback
 * before it builds the list, loads native ads and, once at least six seconds have passed since
 * entry, requests the entry interstitial and hides the loader. The panel's save, share and
 * set-as-wallpaper commands record the action in whatWasClickedLast and lastUseImageInvokeType,
 * check the permission under request code 2000, show a blocking dialog and fetch the
 * full-resolution image with Picasso. The downloaded bitmap is kept in a shared field and is then
 * either written to a DCIM folder or written to a file whose content URI goes to a share or
 * wallpaper intent. The back key and the header button each close the visible layers in their own
 * fixed order.
 */
package lanbenix.wallpapersnewtemplate;

import EntryData.EntryData_2;

import adapters.MainRecyclerAdapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.app.WallpaperManager;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flurry.android.FlurryAgent;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

import custom.CreditsView;
import custom.LoaderView;
import custom.SingleWallpaperBottomCommands;
import custom.SingleWallpaperView;

import database.DatabaseWallPaperObjekata;
import database.WallpaperObjekatClass;

import helper.BannerHelper;
import helper.DataBaseInitializerHelper;
import helper.InterstitialHelper;
import helper.MoreAppsHelper;
import helper.Utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import models.NativeAdTypeRecyclerModel;
import models.RecyclerItemModel;
import models.WallpaperRecyclerModel;

import nativeads.HouseAds.HouseAdsManager;
import nativeads.NativeAdsManager;

import userpermissions.UserPermisionsHelper;

public class MainActivity extends Activity
{
    /**
     * Request codes passed to startActivityForResult; onActivityResult acts only on the
     * set-wallpaper code, so returning from a share does nothing extra.
     */
    private static final int ACTIVITY_SHARE = 22222;
    private static final int ACTIVITY_SET_WALLPAER = 11111;
    private RecyclerView mainRecyclerView;
    private MainRecyclerAdapter mainRecyclerAdapter;
    private ArrayList<RecyclerItemModel> mainListOfRecyclerItems;

    private DrawerLayout mDrawerLayout;
    private ImageView leftHeaderIcon;
    private View leftHeaderClickZone;
    private RelativeLayout leftDrawer;
    DataBaseInitializerHelper dataBaseInitializerHelper;
    SingleWallpaperView singleWallpaperView = null;
    SingleWallpaperBottomCommands singleWallpaperBottomCommands = null;
    private static MoreAppsHelper mAH;
    Animation animationTransition;
    ViewGroup singleImageContainer;


    /**
     * Minimum delay in milliseconds between onCreate and the entry interstitial;
     * DatabaseInitializerFinished waits only for whatever part of it is left.
     */
    long waitingTimeForEntryInterstitial = 6000;
    /**
     * Wall-clock start time set first in onCreate and used as the base of that delay.
     */
    long entryTime;
    InterstitialHelper interstitialHelper;
    /**
     * Tokens stored in whatWasClickedLast before a permission check, passed along with the
     * permission request, and reset to sNothingWasClickedLast in onRequestPermissionsResult.
     */
    public static final String sSavePhotoClikedLast = "savePhotoClikedLast";
    public static final String sSharePhotoClikedLast = "sharePhotoClikedLast";
    public static final String sSetAsWallpaperPhotoClikedLast = "setAsWallpaperPhotoClikedLast";
    public static final String sNothingWasClickedLast = "sNothingWasClickedLast";
    public String whatWasClickedLast = sNothingWasClickedLast;
    public DatabaseWallPaperObjekata bazaWallpapera;
    /**
     * Static Picasso instance used both for the cache-filling fetch and for the later synchronous
     * get of the same URL.
     */
    public static Picasso picasso;
    /**
     * True while no slide is running: StartTransitionAnimation sets it false and its
     * onAnimationEnd sets it back to true, and onBackPressed closes the panel only while it is
     * true.
     */
    boolean animSequenceStoped = true;
    /**
     * Slide length in milliseconds, used for both the slide-in and the slide-out.
     */
    long transitionAnim_DURATION = 300;
    BannerHelper bannerHelper;
    LoaderView loaderView;

    CreditsView creditsView;

    NativeAdsManager nativeAdsManager;
    HouseAdsManager houseAdsManager;

    ProgressDialog progress_dialog;


    private UserPermisionsHelper userPermisionsHelper;

    /**
     * Which of the three panel actions started the current download; read after the bitmap arrives
     * to choose between UseImage and SaveImageToGallery, and again inside UseImage to choose share
     * or wallpaper.
     */
    enum UseImageInvokeType
    {
        Share, SetAsWallPaper, Save;
    }

    private UseImageInvokeType lastUseImageInvokeType;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Recorded before any helper is created, so setup time and database initialization both
        // count toward the entry interstitial delay.
        entryTime = System.currentTimeMillis();


        interstitialHelper = new InterstitialHelper(this, true);

        userPermisionsHelper = new UserPermisionsHelper(this);

        bazaWallpapera = new DatabaseWallPaperObjekata(this);


        // Picasso
        picasso = Picasso.with(MainActivity.this);


        // The loader is shown first and stays up until 500 ms after the entry interstitial is
        // requested; onBackPressed swallows back presses while it is visible.
        InitializeLoader();

        // One dialog instance reused by every save, share and set request; since neither a touch
        // outside nor back can cancel it, it stays up until a success or error path calls dismiss.
        progress_dialog = new ProgressDialog(this);
        progress_dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progress_dialog.setMessage(getString(R.string.please_wait));
        progress_dialog.setIndeterminate(true);
        progress_dialog.setCanceledOnTouchOutside(false);
        progress_dialog.setCancelable(false);

        mAH = new MoreAppsHelper(getApplicationContext());
        mAH.ProveriTerminZaMoreAppsPoPotrebi();


        nativeAdsManager = new NativeAdsManager(this, true);
        houseAdsManager = new HouseAdsManager(this);


        // Any change in house ad state rebinds every row of the list.
        houseAdsManager.setHouseAdsManagerInterface(new HouseAdsManager.HouseAdsManagerInterface()
        {
            @Override
            public void loadedStateChanged()
            {
                mainRecyclerAdapter.notifyDataSetChanged();
            }
        });

        nativeAdsManager.setNativeAdsManagerInterface(new NativeAdsManager.NativeAdsManagerInterface()
        {
            @Override
            public void nativeAdLoaded(int position)
            {
                // Unmarks this position in houseAdsManager, then rebinds every row so the adapter
                // sees the newly loaded native ad.
                houseAdsManager.UnMarkAdForPosition(position);
                mainRecyclerAdapter.notifyDataSetChanged();
            }

            @Override
            public void nativeAdDestroyed(int position)
            {
                // The null check covers a destroy callback that arrives before InitializeRecycler
                // has created the adapter.
                if (mainRecyclerAdapter != null)
                {
                    mainRecyclerAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void NativeAdOpened(int position)
            {
                // Event name is built from the row position, e.g. position 5 logs "nt_5_list_cl".
                Utils.LogIntersttialAndNativeEventsOnFirebase(MainActivity.this, "nt_" + position + "_list_cl");
            }
        });


        InitializeDrawer();

        InitializeCreditsView();


        InitializeSingleImageContainer();

        InitializeBannerElements();


        // The list is built only here, after the initializer reports completion, because
        // InitializeRecycler reads every wallpaper row from bazaWallpapera.
        dataBaseInitializerHelper = new DataBaseInitializerHelper(this, new DataBaseInitializerHelper.DatabaseInitializerInterface()
        {
            @Override
            public void DatabaseInitializerFinished()
            {
                InitializeRecycler();


                    // Native ads are requested only after the adapter exists, because
                    // nativeAdLoaded calls notifyDataSetChanged on it without a null check.
                    nativeAdsManager.LoadNativeAds();




                // Example: if initialization finishes 2500 ms after entry, the remaining 3500 ms
                // are waited out with a Handler; if it took 7000 ms, the interstitial is requested
                // at once.
                long timePassedAlredy = System.currentTimeMillis() - entryTime;

                // The comparison is strict, so exactly 6000 ms elapsed takes the delayed branch
                // with a zero delay, which still runs on a later pass of the main loop.
                if (timePassedAlredy > waitingTimeForEntryInterstitial)
                {
                    ContinueToEntryInterstitial();
                } else
                {
                    long remainsTimeToEntryInterstitial = waitingTimeForEntryInterstitial - timePassedAlredy;

                    new Handler().postDelayed(new Runnable()
                    {
                        @Override
                        public void run()
                        {
                            ContinueToEntryInterstitial();
                        }
                    }, remainsTimeToEntryInterstitial);
                }

            }
        });

    }

    /**
     * Returns true when the permission for request code 2000 is already granted; otherwise it
     * starts the request, passing whatWasClickedLast, and returns false so the caller does not
     * start the download. Callers set whatWasClickedLast first, so the token names the action that
     * caused the request.
     */
    public boolean IsPermissionAllowed()
    {
        boolean permmisionGranted = userPermisionsHelper.CheckIfUserPermissionGranted(2000);

        if (!permmisionGranted)
        {
            userPermisionsHelper.RequestUserPermission(2000, whatWasClickedLast);
            return false;
        }

        return true;
    }

    private void InitializeCreditsView()
    {
        creditsView = (CreditsView) findViewById(R.id.credits_view);
        // Credits start hidden; OpenCredits shows them and onBackPressed hides them again.
        creditsView.ShowCredits(false);
    }

    /**
     * Requests the entry interstitial, then hides the loader half a second later on the main
     * thread; after that the back key is no longer swallowed by the loader check.
     */
    private void ContinueToEntryInterstitial()
    {
        ZoviReklamu(InterstitialHelper.INTERSTITIAL_ON_ENTRY);

        new Handler().postDelayed(new Runnable()
        {
            @Override
            public void run()
            {
                loaderView.ShowLoader(false);
            }
        }, 500);

    }


    /**
     * Does nothing when interstitialHelper is null; otherwise passes the location string through
     * so the helper can tell the entry call from the others.
     */
    public void ZoviReklamu(String interstitialLocationQuery)
    {
        if (interstitialHelper != null)
            interstitialHelper.CallInterstitial(MainActivity.this, interstitialLocationQuery);

    }

    private void InitializeLoader()
    {
        loaderView = (LoaderView) findViewById(R.id.loader_view);
        loaderView.ShowLoader(true);
    }

    private void InitializeBannerElements()
    {
        // The banner helper is bound to the banner_wrapper container from the layout.
        bannerHelper = new BannerHelper(this, (ViewGroup) findViewById(R.id.banner_wrapper), true);
    }

    private void InitializeSingleImageContainer()
    {
        singleImageContainer = (ViewGroup) findViewById(R.id.single_image_container);
        // Setting a listener makes the container clickable, so taps that land on the panel are
        // consumed by it and do not reach the list underneath.
        singleImageContainer.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {

            }
        });

        // Starts hidden; the slide-in makes it visible in onAnimationStart and the slide-out hides
        // it again in onAnimationEnd.
        singleImageContainer.setVisibility(View.INVISIBLE);


        singleWallpaperView = (SingleWallpaperView) findViewById(R.id.singleWallpaperView);
        singleWallpaperBottomCommands = (SingleWallpaperBottomCommands) findViewById(R.id.singleWallpaperBottomCommands);


    }

    private void InitializeDrawer()
    {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);

        mDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener()
        {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset)
            {

            }

            @Override
            public void onDrawerOpened(View drawerView)
            {

            }

            @Override
            public void onDrawerClosed(View drawerView)
            {

            }

            @Override
            public void onDrawerStateChanged(int newState)
            {

            }
        });

        leftHeaderIcon = (ImageView) findViewById(R.id.left_header_image);
        leftHeaderClickZone = findViewById(R.id.left_header_click_zone);
        // The header button handles three cases in order: it closes an open single panel, leaves
        // credits through onBackPressed, or otherwise toggles the start drawer. Unlike the back
        // key, it closes the panel even while a slide is still running.
        leftHeaderClickZone.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                if (singleImageContainer.getVisibility() == View.VISIBLE)
                {
                    CloseSingleImageView();
                } else if (creditsView.getVisibility() == View.VISIBLE)
                {
                    onBackPressed();
                } else
                {
                    if (mDrawerLayout.isDrawerOpen(Gravity.START))
                    {
                        mDrawerLayout.closeDrawer(Gravity.START);
                    } else
                    {
                        mDrawerLayout.openDrawer(Gravity.START);
                    }
                }

            }
        });

        leftDrawer = (RelativeLayout) findViewById(R.id.left_drawer);

        // Inflating with leftDrawer as root attaches the drawer menu to it and returns leftDrawer,
        // so the lookups below find the menu rows inside it.
        View navigationView = getLayoutInflater().inflate(R.layout.drawer_layout, leftDrawer);

        navigationView.findViewById(R.id.rate_wrapper).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                GoToStoreToRate();
            }
        });

        navigationView.findViewById(R.id.share_wrapper).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                Share();
            }
        });

        navigationView.findViewById(R.id.more_apps_wrapper).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                GoToMoreApps();
            }
        });

        navigationView.findViewById(R.id.privacy_policy_wrapper).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                GoToPrivacyPolicy();
            }
        });

        navigationView.findViewById(R.id.credits_wrapper).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                OpenCredits();
            }
        });


    }

    /**
     * Builds the row list from all database wallpapers, splices in the native ad placeholders,
     * then attaches the adapter along with the row click handling.
     */
    private void InitializeRecycler()
    {
        mainListOfRecyclerItems = new ArrayList<RecyclerItemModel>();

        // Each database object becomes one WallpaperRecyclerModel carrying the author, author
        // link, licence, licence link, name, and preview and full-size image URLs.
        ArrayList<WallpaperObjekatClass> listaSlika = bazaWallpapera.vratiSveWallpaper_e();


        for (int i = 0; i < listaSlika.size(); i++)
        {

            WallpaperObjekatClass currentDatabaseObject = listaSlika.get(i);

            WallpaperRecyclerModel currentRecyclerModel = new WallpaperRecyclerModel();

            currentRecyclerModel.setImageAuthor(currentDatabaseObject.autorSlike);
            currentRecyclerModel.setImageAuthorLink(currentDatabaseObject.sajtAutora);
            currentRecyclerModel.setLicenceName(currentDatabaseObject.licenca);
            currentRecyclerModel.setImageLicenceLink(currentDatabaseObject.link_na_licencu);
            currentRecyclerModel.setImageName(currentDatabaseObject.imeSlike);
            currentRecyclerModel.setImageLowResolutionLink(listaSlika.get(i).link_na_sliku_priview);
            currentRecyclerModel.setImageHighResolutionLink(listaSlika.get(i).link_na_sliku);


            Log.i("log_za_sliku", "slika---->" + listaSlika.get(i).link_na_sliku);
            Log.i("log_za_sliku", "slika preview ---->" + listaSlika.get(i).link_na_sliku_priview);

            mainListOfRecyclerItems.add(currentRecyclerModel);
        }


        // Placeholders are inserted in array order with List.add(index, item), which shifts every
        // later row one step right. With ascending indexes each one is a final position: {3, 8} on
        // 10 wallpapers gives ads at rows 3 and 8 and 12 rows in total. An index larger than the
        // list size at that moment throws IndexOutOfBoundsException.
        for (int i = 0; i < EntryData_2.nativeAdsPositionsInList.length; i++)
        {
            NativeAdTypeRecyclerModel nativeAdModel = new NativeAdTypeRecyclerModel();

            mainListOfRecyclerItems.add(EntryData_2.nativeAdsPositionsInList[i], nativeAdModel);
        }


        mainRecyclerView = (RecyclerView) findViewById(R.id.main_recycler_view);
        mainRecyclerAdapter = new MainRecyclerAdapter(mainListOfRecyclerItems);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        mainRecyclerView.setLayoutManager(layoutManager);
        mainRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mainRecyclerView.setAdapter(mainRecyclerAdapter);

        // A row tap loads the clicked wallpaper into the panel and its bottom bar, replaces both
        // of their listeners with ones bound to that wallpaper, and starts the slide-in; the y
        // position is only logged.
        mainRecyclerAdapter.setWallaperClickInterface(new MainRecyclerAdapter.WallaperClickInterface()
        {
            @Override
            public void ImageWallaperClicked(WallpaperRecyclerModel clickedWallaper, float clickedViewYposition)
            {
                Log.i("position_log", "y position--->" + clickedViewYposition);
                singleWallpaperView.setWallpaperObject(clickedWallaper);
                singleWallpaperView.setSingleWallpaperViewInterface(new SingleWallpaperView.SingleWallpaperViewInterface()
                {
                    @Override
                    public void SetAsWallaperClicked(WallpaperRecyclerModel clickedWallaper)
                    {
                        Log.i("moj_tag", "SetAsWallaperClicked 1");
                        // The token is set before the permission check so that the permission
                        // request and onRequestPermissionsResult both see which action asked.
                        whatWasClickedLast = sSetAsWallpaperPhotoClikedLast;

                        if (IsPermissionAllowed())
                        {
                            SetAsWallpaperClicked(clickedWallaper);
                        }

                    }

                    @Override
                    public void AuthorClicked(WallpaperRecyclerModel clickedWallaper)
                    {
                        // Opens the author link stored with this wallpaper.
                        Utils.OpenUrl(MainActivity.this, clickedWallaper.getImageAuthorLink());
                    }

                    @Override
                    public void LicenceClicked(WallpaperRecyclerModel clickedWallaper)
                    {
                        // Opens the licence link stored with this wallpaper.
                        Utils.OpenUrl(MainActivity.this, clickedWallaper.getImageLicenceLink());
                    }
                });


                singleWallpaperBottomCommands.setWallpaperObject(clickedWallaper);
                singleWallpaperBottomCommands.setSingleWallpaperBottomCommandsInterface(new SingleWallpaperBottomCommands.SingleWallpaperBottomCommandsInterface()
                {
                    @Override
                    public void Save(WallpaperRecyclerModel clickedWallaper)
                    {
                        // Each bottom-bar action sets its own token first and starts its download
                        // only once IsPermissionAllowed returns true.
                        whatWasClickedLast = sSavePhotoClikedLast;

                        if (IsPermissionAllowed())
                        {
                            SaveWallpaperClicked(clickedWallaper);
                        }

                    }

                    @Override
                    public void Share(WallpaperRecyclerModel clickedWallaper)
                    {
                        Log.i("moj_tag", "ShareWallpaperClicked 2");
                        whatWasClickedLast = sSharePhotoClikedLast;

                        if (IsPermissionAllowed())
                        {
                            ShareWallpaperClicked(clickedWallaper);
                        }

                    }

                    @Override
                    public void SetAsWallpaper(WallpaperRecyclerModel clickedWallaper)
                    {
                        whatWasClickedLast = sSetAsWallpaperPhotoClikedLast;

                        if (IsPermissionAllowed())
                        {
                            SetAsWallpaperClicked(clickedWallaper);
                        }

                    }
                });

                StartAnimSequence();
            }

            // This row-level path calls SetAsWallpaperClicked directly, without setting
            // whatWasClickedLast or calling IsPermissionAllowed.
            @Override
            public void SetAsWallaperClicked(WallpaperRecyclerModel clickedWallaper)
            {
                Log.i("moj_tag", "SetAsWallaperClicked 2");
                SetAsWallpaperClicked(clickedWallaper);
            }

            @Override
            public void AuthorClicked(WallpaperRecyclerModel clickedWallaper)
            {

            }

            @Override
            public void LicenceClicked(WallpaperRecyclerModel clickedWallaper)
            {

            }

            // The adapter reaches both ad managers through these two getters.
            @Override
            public NativeAdsManager ReturnNativeAdsManager()
            {
                return nativeAdsManager;
            }

            @Override
            public HouseAdsManager ReturnHouseAdmanager()
            {
                return houseAdsManager;
            }
        });

    }


    /**
     * Each of the three actions records its type, shows the blocking dialog and starts the
     * download; the type has to be set first because the async completion reads it to pick what to
     * do with the image.
     */
    private void SetAsWallpaperClicked(WallpaperRecyclerModel model)
    {
        lastUseImageInvokeType = UseImageInvokeType.SetAsWallPaper;
        progress_dialog.show();
        CasheImageWithPicassa(model.getImageHighResolutionLink());

        // The event name is built by replacing each space in the image name with an underscore,
        // e.g. the name "Blue Sky" logs "Set_As_WallpaperBlue_Sky".
        FlurryAgent.logEvent("Set_As_Wallpaper" + (model.getImageName().replace(" ", "_")));
    }

    private void SaveWallpaperClicked(WallpaperRecyclerModel model)
    {
        Log.i("moj_tag", "SaveWallpaperClicked 1");
        lastUseImageInvokeType = UseImageInvokeType.Save;
        progress_dialog.show();
        CasheImageWithPicassa(model.getImageHighResolutionLink());
    }

    private void ShareWallpaperClicked(WallpaperRecyclerModel model)
    {
        Log.i("moj_tag", "ShareWallpaperClicked 1");
        lastUseImageInvokeType = UseImageInvokeType.Share;
        progress_dialog.show();
        CasheImageWithPicassa(model.getImageHighResolutionLink());
    }


    /**
     * Tears down the helpers created in onCreate; an exception from cancelling mAH is swallowed so
     * that the rest of the teardown still runs.
     */
    @Override
    protected void onDestroy()
    {
        super.onDestroy();

        try
        {
            mAH.cancel(true);
        } catch (Exception e)
        {

        }
        nativeAdsManager.onDestroy();
        bannerHelper.onDestroy();
        bazaWallpapera.close();
        if (interstitialHelper != null)
            interstitialHelper.onDestroy();

        dataBaseInitializerHelper.onDestroy();
    }


    /**
     * Back is handled in this order: the interstitial helper gets the first say, a visible loader
     * swallows the press, then credits, drawer and panel are closed one at a time, and only when
     * none applies does the activity get default handling.
     */
    @Override
    public void onBackPressed()
    {

        boolean backPressedIsHandledByInterstitialObject = interstitialHelper.onBackPressed();

        if (backPressedIsHandledByInterstitialObject)
            return;

        if (loaderView.getVisibility() == View.VISIBLE)
        {
            return;
        }

        // Ako su krediti vidjljivi
        if (creditsView.getVisibility() == View.VISIBLE)
        {
            creditsView.ShowCredits(false);
            ShowHamburger();
            // Restores the list that OpenCredits hid and puts the burger icon back.
            mainRecyclerView.setVisibility(View.VISIBLE);
            return;
        }


        // Ako je drawer otvoren
        if (mDrawerLayout.isDrawerOpen(Gravity.START))
        {
            mDrawerLayout.closeDrawer(Gravity.START);
            return;
        }


        // ako je zaustavljen anim sequence i ako je single image container vidjljiv
        if (animSequenceStoped && singleImageContainer.getVisibility() == View.VISIBLE)
        {
            CloseSingleImageView();
            return;
        }


        super.onBackPressed();
    }


    @Override
    protected void onResume()
    {
        super.onResume();
        // Lifecycle events are forwarded to the helpers that need them.
        interstitialHelper.onResume();
        nativeAdsManager.onResume();
    }


    @Override
    protected void onPause()
    {
        super.onPause();
        interstitialHelper.onPause();
        nativeAdsManager.onPause();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        interstitialHelper.onStop();
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        interstitialHelper.onStart();
    }


    // More apps
    public void GoToMoreApps()
    {
        try
        {
            // First tries the store app's market scheme with the publisher search term from mAH;
            // if startActivity throws because no app handles it, the same query is opened as a web
            // URL, and a second failure is ignored.
            Uri marketUri = Uri.parse("market://search?q=pub:" + mAH.VratiTerminZaPretragu());
            final Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
            startActivity(marketIntent);
        } catch (Exception e)
        {
            try
            {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/search?q=pub:"
                        + mAH.VratiTerminZaPretragu())));
            } catch (Exception e2)
            {
                ;
            }
        }
    }

    // Rate ovu aplikaciju
    public void GoToStoreToRate()
    {
        try
        {
            // Same two-step pattern as GoToMoreApps, with a fixed application id in place of the
            // publisher search.
            final Intent marketIntent = new Intent(Intent.ACTION_VIEW);
            marketIntent.setData(Uri.parse("market://details?id=com.wallpapersforclashofclans.coolbackgrounds"));
            startActivity(marketIntent);
        } catch (Exception e)
        {
            try
            {
                startActivity(new Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=com.wallpapersforclashofclans.coolbackgrounds")));
            } catch (Exception e2)
            {
                ;
            }
        }
    }

    // Share ovu aplikaciju
    public void Share()
    {
        // Read fields
        String subjectText = getResources().getString(R.string.app_name)
                + " Android app on GooglePlay ";
        // The body is the store page link and the subject starts with the app name from resources;
        // a chooser lets the user pick the target app.
        String bodyText = "https://play.google.com/store/apps/details?id=com.wallpapersforclashofclans.coolbackgrounds";
        // Create intent
        Intent intentTS = new Intent(Intent.ACTION_SEND);
        intentTS.setType("text/plain");
        intentTS.putExtra(Intent.EXTRA_SUBJECT, subjectText);
        intentTS.putExtra(Intent.EXTRA_TEXT, bodyText);
        // Launching chooser to share the contents
        startActivity(Intent.createChooser(intentTS, "Share"));
    }


    // Privacy Policy
    public void GoToPrivacyPolicy()
    {
        try
        {
            // Any failure to open the policy page is ignored.
            startActivity(new Intent(
                    Intent.ACTION_VIEW,
                    Uri.parse("https://privacy.example/privacy-policy/")));
        } catch (Exception e2)
        {
        }
    }

    // Credits
    public void OpenCredits()
    {
        // Credits take over the screen: the header shows the back icon, the list is hidden and the
        // drawer is closed; onBackPressed reverses the first three steps.
        creditsView.ShowCredits(true);
        ShowBackButton();
        mainRecyclerView.setVisibility(View.INVISIBLE);
        mDrawerLayout.closeDrawer(Gravity.START);
    }

    private void StartAnimSequence()
    {
        StartTransitionAnimation(true);
    }


    /**
     * Slides the single panel horizontally over transitionAnim_DURATION: a slide-in starts one
     * parent width to the right (fromX 1.0) and ends at 0, a slide-out goes from 0 to 1.0, and Y
     * stays at 0 in both. Visibility is switched in the listener, shown at the start of a slide-in
     * and hidden at the end of a slide-out.
     */
    private void StartTransitionAnimation(final boolean fromListToSingle)
    {
        animSequenceStoped = false;

        if (fromListToSingle)
        {
            animationTransition = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f);
        } else
        {
            animationTransition = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0f);

        }

        animationTransition.setDuration(transitionAnim_DURATION);


        animationTransition.setAnimationListener(new Animation.AnimationListener()
        {
            @Override
            public void onAnimationStart(Animation animation)
            {
                if (fromListToSingle)
                {
                    // The bottom bar stays hidden while the panel slides in and is revealed by
                    // RevealBottomButtons once the slide ends.
                    singleWallpaperBottomCommands.setVisibility(View.INVISIBLE);
                    singleImageContainer.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation)
            {

                if (fromListToSingle)
                {
                    RevealBottomButtons();
                } else
                {
                    singleImageContainer.setVisibility(View.INVISIBLE);
                }

                // Reset on both directions, so back can close the panel again after any finished
                // slide.
                animSequenceStoped = true;
            }

            @Override
            public void onAnimationRepeat(Animation animation)
            {

            }
        });

        // Any previous animation is cleared before the new one is attached, so a new slide
        // replaces one that is still in progress.
        singleImageContainer.clearAnimation();
        singleImageContainer.setAnimation(animationTransition);
        animationTransition.start();

    }

    private void StopTransitionAnimation()
    {
        singleWallpaperView.clearAnimation();
    }

    /**
     * Starts the slide-out, resets the header icon to the burger right away instead of waiting for
     * the slide to end, and stops the bottom bar fade.
     */
    private void CloseSingleImageView()
    {
        StartTransitionAnimation(false);
        leftHeaderIcon.setImageResource(R.drawable.ico_burger);
        singleWallpaperBottomCommands.StopAlphaAnim();
    }

    /**
     * Runs when the slide-in ends: shows the bottom bar, switches the header to the back icon and
     * starts the bar's fade animation.
     */
    private void RevealBottomButtons()
    {
        singleWallpaperBottomCommands.setVisibility(View.VISIBLE);
        leftHeaderIcon.setImageResource(R.drawable.rt_ico_back);
        singleWallpaperBottomCommands.StartAlphaAnim();

    }



    private void ShowHamburger()
    {
        leftHeaderIcon.setImageResource(R.drawable.ico_burger);
    }

    private void ShowBackButton()
    {
        leftHeaderIcon.setImageResource(R.drawable.rt_ico_back);

    }

    // Kada sejvujem, share-ujem, ili setujem wallaper koristim ovu metodu
    private void CasheImageWithPicassa(final String finalUrl)
    {
        // fetch downloads the full image into Picasso's cache without a target view; on success
        // CreateBitmapFromCashe loads it again as a bitmap, and on error a toast is shown and the
        // dialog dismissed.
        picasso.load(finalUrl).fetch(new Callback()
        {
            @Override
            public void onSuccess()
            {
                CreateBitmapFromCashe(finalUrl);
            }

            @Override
            public void onError()
            {
                Toast.makeText(MainActivity.this, getString(R.string.problem_getting_data), Toast.LENGTH_SHORT).show();
                progress_dialog.dismiss();
            }
        });
    }

    /**
     * Written by the background task and read in onPostExecute, SaveImageToGallery and UseImage;
     * they always hold the result of the most recent download.
     */
    Bitmap bitmap = null;
    boolean succsess = false;

    public void CreateBitmapFromCashe(final String finalUri)
    {
        // Picasso's get is synchronous and throws on the main thread, so it runs in
        // doInBackground; the execute argument is never read.
        new AsyncTask()
        {
            @Override
            protected Object doInBackground(Object[] objects)
            {
                try
                {
                    bitmap = picasso.load(finalUri).get();
                    succsess = true;
                } catch (Exception e)
                {
                    succsess = false;
                }
                // The return value is not used; the outcome travels back through succsess and
                // bitmap.
                return true;
            }

            @Override
            protected void onPostExecute(Object o)
            {
                super.onPostExecute(o);

                if (succsess)
                {
                    // Share and set-as-wallpaper both go through UseImage, which checks the type
                    // again; save writes to the gallery instead.
                    if (lastUseImageInvokeType == UseImageInvokeType.Share || lastUseImageInvokeType == UseImageInvokeType.SetAsWallPaper)
                    {
                        UseImage();
                    } else if (lastUseImageInvokeType == UseImageInvokeType.Save)
                    {
                        SaveImageToGallery();
                    }

                } else
                {
                    // On failure the user gets the same message as a fetch error and the dialog is
                    // closed.
                    Toast.makeText(MainActivity.this, getString(R.string.problem_getting_data), Toast.LENGTH_SHORT).show();
                    progress_dialog.dismiss();
                }

            }
        }.execute("nesto");


    }

    /**
     * Writes the bitmap as a quality-100 JPEG into a subfolder of the public DCIM directory, named
     * from the current time in the pattern yyyy_MM_dd_HH_mm_ss.jpg, then registers it with
     * MediaStore and the media scanner.
     */
    private void SaveImageToGallery()
    {
        try
        {
            String timeStamp = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss").format(new Date());
            String image_name = timeStamp + ".jpg";

            File dcimFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            File wallpaperDirectory = new File(dcimFolder, "Wallpapers for Clash of Clans\u2122 ");


            // mkdirs creates the subfolder and any missing parents; its result is not checked, so
            // a failure shows up as an exception from FileOutputStream and lands in the catch.
            if (!wallpaperDirectory.exists())
            {
                wallpaperDirectory.mkdirs();
            }

            File file = new File(wallpaperDirectory.getAbsolutePath() + File.separator + image_name);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            final String path = file.getAbsolutePath();
            // Registers the new file by its absolute path, with title, description and bucket
            // fields all set to the folder label.
            final ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.ImageColumns.TITLE, "Wallpapers for Clash of Clans\u2122 ");
            contentValues.put(MediaStore.Images.ImageColumns.DESCRIPTION, "Wallpapers for Clash of Clans\u2122 ");
            contentValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN, System.currentTimeMillis());
            contentValues.put(MediaStore.Images.ImageColumns.BUCKET_ID, "Wallpapers for Clash of Clans\u2122 ");
            contentValues.put(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME, "Wallpapers for Clash of Clans\u2122 ");
            contentValues.put(MediaStore.Images.ImageColumns.DATA, path);

            getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

            // The scan broadcast asks the media scanner to index the same file so gallery apps
            // pick it up.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            MainActivity.this.sendBroadcast(mediaScanIntent);

            toastMesaage = Toast.makeText(this, getString(R.string.image_saved_to_gallery), Toast.LENGTH_SHORT);
            toastMesaage.show();

            // After the saved toast, an interstitial is requested one second later and the toast
            // is cancelled; removing any pending run first means rapid repeated saves leave just
            // one scheduled.
            toastHandler.removeCallbacks(toastRunnable);
            toastHandler.postDelayed(toastRunnable, 1000);


        } catch (Exception e)
        {
            Toast.makeText(this, getString(R.string.problem_saving_image), Toast.LENGTH_SHORT).show();
        }

        // Reached on both the success and the failure path, so the dialog always closes after a
        // save attempt.
        progress_dialog.dismiss();
    }

    Toast toastMesaage;
    Handler toastHandler = new Handler();
    /**
     * Shared delayed task: requests the other-location interstitial, then cancels the saved toast;
     * any exception is ignored.
     */
    Runnable toastRunnable = new Runnable()
    {


        @Override
        public void run()
        {
            try
            {
                ZoviReklamu(InterstitialHelper.INTERSTITIAL_ON_OTHER_LOCATIONS);
                toastMesaage.cancel();
            } catch (Exception e)
            {

            }

        }
    };

    /**
     * The authority must match a FileProvider declared for the app; the returned content URI lets
     * other apps read the file without being given its path.
     */
    private Uri getUriForShare(final String imagePath)
    {
        return FileProvider.getUriForFile(MainActivity.this, "com.wallpapersforclashofclans.coolbackgrounds.fileProvider", new File(imagePath));

    }

    /**
     * Writes the bitmap as PNG to a fixed name in the app's external Pictures directory, so each
     * share or set overwrites the previous file; returns the content URI, or null after an
     * IOException.
     */
    public Uri getLocalBitmapUri(Bitmap bmp)
    {
        Uri bmpUri = null;
        try
        {
            File file = new File(MainActivity.this.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "share_image_" + ".png");
            FileOutputStream out = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();

            final String path = file.getAbsolutePath();
            bmpUri = getUriForShare(path);
        } catch (IOException e)
        {
            e.printStackTrace();
        }
        return bmpUri;
    }

    /**
     * Both flows first write a JPEG copy to the external cache directory, and then hand other apps
     * the content URI from getLocalBitmapUri.
     */
    private void UseImage()
    {
        boolean success = true;
        try
        {
            String path = getExternalCacheDir() + "/temp_image.jpg";
            File file = new File(path);
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            Uri phototUri = getLocalBitmapUri(bitmap);

            if (lastUseImageInvokeType == UseImageInvokeType.SetAsWallPaper)
            {
                // Below KitKat a generic "attach data" chooser is used; on KitKat and later the
                // WallpaperManager crop-and-set intent is tried first, with the chooser as
                // fallback if that throws.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT)
                {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.addCategory(Intent.CATEGORY_DEFAULT);
                    intent.setDataAndType(phototUri, "image/jpeg");
                    intent.putExtra("mimeType", "image/jpeg");

                    // Every activity able to handle the intent gets read and write grants on the
                    // URI, since the content URI is private to this app otherwise.
                    List<ResolveInfo> resInfoList = this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                    for (ResolveInfo resolveInfo : resInfoList)
                    {
                        String packageName = resolveInfo.activityInfo.packageName;
                        this.grantUriPermission(packageName, phototUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    }

                    startActivityForResult(Intent.createChooser(intent, ""), ACTIVITY_SET_WALLPAER);

                } else
                {
                    try
                    {
                        Intent intent = WallpaperManager.getInstance(this).getCropAndSetWallpaperIntent(phototUri);

                        // Same per-package grants as in the pre-KitKat branch, here for the crop
                        // intent's handlers.
                        List<ResolveInfo> resInfoList = this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList)
                        {
                            String packageName = resolveInfo.activityInfo.packageName;
                            this.grantUriPermission(packageName, phototUri, Intent.FLAG_GRANT_READ_URI_PERMISSION
                                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }

                        this.startActivityForResult(intent, ACTIVITY_SET_WALLPAER);
                    } catch (Exception e)
                    {
                        // Crop intent unavailable, fall back to the generic "set as" chooser
                        Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        intent.setDataAndType(phototUri, "image/jpeg");
                        intent.putExtra("mimeType", "image/jpeg");

                        List<ResolveInfo> resInfoList = this.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
                        for (ResolveInfo resolveInfo : resInfoList)
                        {
                            String packageName = resolveInfo.activityInfo.packageName;
                            this.grantUriPermission(packageName, phototUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        }

                        startActivityForResult(Intent.createChooser(intent, ""), ACTIVITY_SET_WALLPAER);
                    }

                }

            } else if (lastUseImageInvokeType == UseImageInvokeType.Share)
            {
                Intent share = new Intent(Intent.ACTION_SEND);


                // Shares the PNG-backed content URI as a stream; the declared type is image/jpg.
                share.setType("image/jpg");
                share.putExtra(Intent.EXTRA_STREAM, phototUri);

                startActivityForResult(share, ACTIVITY_SHARE);
            }

        } catch (Exception e)
        {
            success = false;
            Log.i("test_wallpaer_set", "Problem sa setovanjem wallpaper-a: " + e.toString());
        }

        // The failure message depends on the action: set-as-wallpaper gets its own text, share
        // gets the generic data-problem text.
        if (!success)
        {
            if (lastUseImageInvokeType == UseImageInvokeType.SetAsWallPaper)
            {
                Toast.makeText(this, getString(R.string.problem_setting_wallpaper), Toast.LENGTH_SHORT).show();
            } else
            {
                Toast.makeText(this, getString(R.string.problem_getting_data), Toast.LENGTH_SHORT).show();
            }
        }

        // Reached on every path, so the dialog closes whether the intent started or failed.
        progress_dialog.dismiss();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {

        // After returning from the wallpaper flow, the interstitial is posted with zero delay, so
        // it runs only after onActivityResult and the current message have finished.
        if (requestCode == ACTIVITY_SET_WALLPAER)
        {
            new Handler().postDelayed(new Runnable()
            {
                @Override
                public void run()
                {
                    ZoviReklamu(InterstitialHelper.INTERSTITIAL_ON_OTHER_LOCATIONS);
                }
            }, 0);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults)
    {

        // An empty result array means the request was interrupted; nothing is done and the token
        // is left as it was.
        if (grantResults.length == 0)
        {
            return;
        }

        // Only the first result is checked; a denial returns early and also leaves the token in
        // place.
        if (grantResults[0] == PackageManager.PERMISSION_DENIED)
        {
            return;
        }

        // Each case only logs the remembered action.
        switch (whatWasClickedLast)
        {
            case sSavePhotoClikedLast:
                Log.i("whatWasClickedLast", "whatWasClickedLast: " + whatWasClickedLast);

                break;

            case sSharePhotoClikedLast:
                Log.i("whatWasClickedLast", "whatWasClickedLast: " + whatWasClickedLast);

                break;

            case sSetAsWallpaperPhotoClikedLast:
                Log.i("whatWasClickedLast", "whatWasClickedLast: " + whatWasClickedLast);

                break;
        }

        // Cleared only after a grant, so the next permission request starts from the default
        // token.
        whatWasClickedLast = sNothingWasClickedLast;

        // Runs the check again for the same request code 2000 used by IsPermissionAllowed.
        if (requestCode == 2000)
        {
            userPermisionsHelper.CheckIfUserPermissionGranted(requestCode);
        }
    }


}
