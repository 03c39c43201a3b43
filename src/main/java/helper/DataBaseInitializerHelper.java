/*
 * Decides at startup whether the local wallpaper table must be rebuilt from the remote JSON list,
 * then hands control back through DatabaseInitializerInterface. The constructor reads the time of
 * the last successful check from shared preferences; when online and that time is missing or over
 * a week old, it fetches the list with IzparsirajLinkove, whose callback records the version and
 * calls NastaviDalje. NastaviDalje starts the worker thread t1 when the table is flagged empty and
 * the device is online, continues at once when it is not empty, and otherwise shows a dialog that
 * finishes the activity. t1 rebuilds the table in one transaction and reports to handler, which
 * saves the flags and then continues or finishes the activity.
 */
package helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.widget.Toast;

import database.DatabaseWallPaperObjekata;
import database.WallpaperObjekatClass;

import java.util.ArrayList;

import models.old_models.WallpaperJsonObject;

import network.JsonParseLinksCallBack;

import lanbenix.wallpapersnewtemplate.R;

//Klasa koja sluzi za dohvatanje linkova za wallpapere
//i pravljenje njihovih preview linkova u toku dohvatanja

public class DataBaseInitializerHelper {

        /**
         * Receives DatabaseInitializerFinished once the table is ready; ContinueToApp is its only
         * caller here.
         */
        DatabaseInitializerInterface databaseInitializerInterface;
        /**
         * Holds the saved version (-1 if none was saved) until the fetch callback replaces it with
         * the fetched version, which the handler saves after a successful rebuild.
         */
        public int aktuelnaVerzijaJSON;
        SharedPreferences sp;
        boolean potrebanUpdate = false;
        public ArrayList<WallpaperObjekatClass> sviwallpaper_i;
        private DatabaseWallPaperObjekata bazaWallpapera;

        private Activity activityInstance = null;
        /**
         * Fetched wallpaper entries read by t1; in the constructor's flow t1 is started only after
         * the fetch callback has replaced this list.
         */
        public ArrayList<WallpaperJsonObject> listaWallpapera = new ArrayList<WallpaperJsonObject>();

        //Handler konstante
        public static final int NITT1ZAVRSENA = 1;
        /**
         * Message codes sent by t1 to handler: 1 after the rebuild commits, 2 after it fails.
         */
        public static final int NITT1PREKINUTA= 2;
        /**
         * Set by onDestroy; the handler checks it so a result arriving after the screen is gone
         * does not continue the app or show the failure.
         */
        public boolean unistena = false;
        AlertDialog.Builder builder;



        public DataBaseInitializerHelper(Activity activity, DatabaseInitializerInterface databaseInitializerInterface) {

            activityInstance = activity;

            this.databaseInitializerInterface= databaseInitializerInterface;
            sviwallpaper_i = new ArrayList<WallpaperObjekatClass>();
            bazaWallpapera = new DatabaseWallPaperObjekata(activityInstance);
            sp = PreferenceManager.getDefaultSharedPreferences(activityInstance);
            aktuelnaVerzijaJSON = sp.getInt("KLJUC_JSON_VERZIJA_APLIKACIJE",-1);


            //Provera je potrebna ako nikad nije bila uspesna ili je starija od sedam dana
            if (VratiVremeZadnjeUspesneProvere() == -1) {
                potrebanUpdate = true;
            } else if (System.currentTimeMillis() - VratiVremeZadnjeUspesneProvere() > 604800000L) {
                potrebanUpdate = true;
            }


            // Defaults to true, so a first install is treated as having an empty table.
            final boolean bazaPrazna = sp.getBoolean("KLJUC_BAZA_PRAZNA", true);

            // When offline, or when the last check is recent, no fetch is made and the decision
            // rests only on the empty flag.
            if (Utils.isOnline(activityInstance) && potrebanUpdate) {


                IzparsirajLinkove izparsirajLinkove = new IzparsirajLinkove(
                        new JsonParseLinksCallBack() {
                            @Override
                            public void ObradioLinkove(ArrayList<WallpaperJsonObject> listaZaObradu, int aktuelaVerzija) {
                                listaWallpapera = listaZaObradu;
                                SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(activityInstance);
                                int sacuvanaVerzija = sharedPreferences.getInt("KLJUC_JSON_VERZIJA_APLIKACIJE", -1);
                                 aktuelnaVerzijaJSON = aktuelaVerzija;
                                // A fetched version above the saved one flags the table empty,
                                // which makes NastaviDalje rebuild it; the version and check time
                                // are then saved only by the handler after the rebuild succeeds.
                                // With -1 saved, any non-negative fetched version counts as new.
                                if(aktuelaVerzija>sacuvanaVerzija) {//Ovo znaci da je nova verzija JSON datoteke
                                   sharedPreferences.edit().putBoolean("KLJUC_BAZA_PRAZNA",true).apply();
                                }
                                else{//Ovo znaci da je postojeca verzija JSON datoteke
                                    // For the same or an older version the table is kept, and
                                    // saving the check time postpones the next fetch by a week.
                                    sharedPreferences.edit().putInt("KLJUC_JSON_VERZIJA_APLIKACIJE",aktuelaVerzija).apply();
                                    sharedPreferences.edit().putLong("KLJUC_VREME_USPESNE_PROVERE_JSON",System.currentTimeMillis()).apply();
                                }

                                NastaviDalje();
                            }

                            @Override
                            public void GreskaUParsiranju() {
                                // A parse failure shows a non-cancelable dialog whose button
                                // finishes the activity; exceptions thrown while building or
                                // showing it are ignored.
                                try {
                                    AlertDialog.Builder builder = new AlertDialog.Builder(activityInstance);
                                    builder.setMessage(activityInstance.getResources().getString(R.string.problem_getting_data)).setCancelable(
                                            false).setPositiveButton(activityInstance.getResources().getString(R.string.ok),
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    activityInstance.finish();
                                                }
                                            });
                                    builder.show();
                                } catch (Exception e) {

                                }
                            }
                        }
                );
                izparsirajLinkove.ObradiJson();
            } else {
                if (!bazaPrazna) {
                    NastaviDalje();//Ako je ispunjen ovaj uslov nastavi dalje i ne update zadnje vreme provere
                }
                else//Baza je prazna
                {

                    // An empty table with no fetch cannot proceed: offline gets the connection
                    // message, online gets the data-problem message, and both buttons finish the
                    // activity.
                    if (!Utils.isOnline(activityInstance)) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activityInstance);
                        builder.setMessage(activityInstance.getResources().getString(R.string.check_internet)).setCancelable(
                                false).setPositiveButton(activityInstance.getResources().getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        activityInstance.finish();
                                    }
                                });
                        builder.show();
                    } else {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activityInstance);
                        builder.setMessage(activityInstance.getResources().getString(R.string.problem_getting_data)).setCancelable(
                                false).setPositiveButton(activityInstance.getResources().getString(R.string.ok),
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        activityInstance.finish();
                                    }
                                });
                        builder.show();
                    }

                }
            }




        }

        /**
         * Built as a field initializer, before the constructor body runs, so it exists before
         * NastaviDalje can start t1; the no-argument constructor binds it to the constructing
         * thread's Looper, where t1's results are handled.
         */
        private Handler handler = new Handler() {
            public void handleMessage(Message msg) {

                switch (msg.what) {
                    case NITT1ZAVRSENA: {
                        // Clearing the empty flag and saving the version and check time together
                        // mark the rebuild complete, so the next start skips both fetch and
                        // rebuild for a week.
                        sp.edit().putBoolean("KLJUC_BAZA_PRAZNA", false).apply();

                        sp = PreferenceManager.getDefaultSharedPreferences(activityInstance);
                        sp.edit().putInt("KLJUC_JSON_VERZIJA_APLIKACIJE", aktuelnaVerzijaJSON).apply();
                        sp.edit().putLong("KLJUC_VREME_USPESNE_PROVERE_JSON",System.currentTimeMillis()).apply();
                        // A destroyed screen keeps the finished rebuild but is not continued.
                        if (!unistena)
                            ContinueToApp();
                    }
                    break;
                    case NITT1PREKINUTA: {
                        // After onDestroy a failure is dropped without the toast or finishing the
                        // activity.
                        if (unistena)
                            break;
                        Toast.makeText(activityInstance, activityInstance.getString(R.string.problem_getting_data), Toast.LENGTH_LONG).show();
                        activityInstance.finish();
                    }
                    break;


                }
            }
        };


        /**
         * A Thread object can be started only once, so NastaviDalje must start it at most once per
         * helper; a second start throws IllegalThreadStateException.
         */
        private Thread t1 = new Thread() {

            public void run() {

                try {

                    int sirina;
                    // Preview width is a third of the screen width above 1080 px and half
                    // otherwise: 1440 px gives 480, 1080 px gives 540.
                    if (vratiSirinuekrana() > 1080)
                        sirina = (int) (vratiSirinuekrana() / 3f);
                    else
                        sirina = (int) (vratiSirinuekrana() / 2f);


                    ArrayList<String> listaLinkova = Utils.obradiLinkove(sirina, listaWallpapera);

                    ArrayList<String> linkoviSlikeFullSize;

                    // Full-size links ask for 1.5 times the screen width on Honeycomb and later
                    // and 1.3 times before: 1080 px gives 1620 or 1404.
                    if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.HONEYCOMB){
                         linkoviSlikeFullSize = Utils.obradiLinkove((int)(vratiSirinuekrana() * 1.5f), listaWallpapera) ;
                       }
                    else
                      linkoviSlikeFullSize = Utils.obradiLinkove((int)(vratiSirinuekrana() * 1.3f), listaWallpapera) ;

                    try {
                        // Pauses the worker for two seconds before touching the database; an
                        // interrupt is ignored and the rebuild goes on.
                        sleep(2000);
                    } catch (Exception e) {

                    }


                    // The current rows are read before the delete so each downloaded wallpaper can
                    // keep its downloaded flag in the rebuilt table.
                    final ArrayList<WallpaperObjekatClass> trenutnoteWallpapere = bazaWallpapera.vratiSveWallpaper_e();

                    //Otvaranje transakcije za umetanje podataka u tabelu wallpaper objekata
                    bazaWallpapera.vratiPokazivacNaBazu().beginTransaction();
                    // The old rows are deleted inside the transaction, so a failed rebuild keeps them.
                    bazaWallpapera.vratiPokazivacNaBazu().delete(DatabaseWallPaperObjekata.TABLE_WALLPAPER_I, null, null);


                    // Entry i is paired with listaLinkova.get(i) and linkoviSlikeFullSize.get(i),
                    // so both link lists must hold one entry per wallpaper in the same order; a
                    // shorter list throws and sends the failure message.
                    for (int i = 0; i < listaWallpapera.size(); i++) {
                        boolean postoji = false;

                            for (int k = 0; k < trenutnoteWallpapere.size(); k++) {

                                // A match on the unique id counts only when that old row was
                                // marked downloaded; each entry scans all old rows, so n new and m
                                // old entries cost n × m comparisons.
                                if (trenutnoteWallpapere.get(k).jedinstvenIdWallpapera.equals(listaWallpapera.get(i).jedinstvenIdWallpapera)) {
                                    if (trenutnoteWallpapere.get(k).skinuta) {
                                        postoji = true;
                                    }
                                }
                            }
                        //Kreiranje putanje za folder
                        String putanjaFolder = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + activityInstance.getResources().getString(R.string.app_name) + "/";

                        // File paths are the app folder on external storage plus a _preview or
                        // _full prefix and the unique id, so they stay the same across rebuilds;
                        // favourite, index and preview-downloaded are reset to 0 for every row.
                        ContentValues vrijednosti = new ContentValues();
                        vrijednosti.put(DatabaseWallPaperObjekata.KEY_LINK_NA_SLIKU, linkoviSlikeFullSize.get(i)); //link na sliku
                        vrijednosti.put(DatabaseWallPaperObjekata.KEY_AUTOR_SLIKE, listaWallpapera.get(i).autorSlike); //naziv autora
                        vrijednosti.put(DatabaseWallPaperObjekata.KEY_PUTANJA_EX_MEM_PRIEVIEW, putanjaFolder + "_preview" + listaWallpapera.get(i).jedinstvenIdWallpapera); //putanja za preview

                        vrijednosti.put(DatabaseWallPaperObjekata.KEY_PUTANJA_EX_MEM_FULL_SIZE, putanjaFolder + "_full" + listaWallpapera.get(i).jedinstvenIdWallpapera); //putanja za full size
                        vrijednosti.put(DatabaseWallPaperObjekata.KEY_FAVORIT, "0"); //je li je oznacen kao favorit
                        vrijednosti.put(DatabaseWallPaperObjekata.KEY_INDEKS_U_NIZU_SVIH_SLIKA,0); //indeks u glavnom nizu


                        // Only the downloaded flag carries over from the old table; every other
                        // column comes from the fetched entry or a fixed value.
                        if (postoji)
                            vrijednosti.put(DatabaseWallPaperObjekata.KEY_DOWNLOAD_OVAN, "1"); //je li je wallpaper downloadovan
                        else
                            vrijednosti.put(DatabaseWallPaperObjekata.KEY_DOWNLOAD_OVAN, "0"); //je li je wallpaper downloadovan

                        vrijednosti.put(DatabaseWallPaperObjekata.KEY_SAJT_AUTORA, listaWallpapera.get(i).sajtAutora); //sajt autora
                        vrijednosti.put(DatabaseWallPaperObjekata.KEY_LICENCA, listaWallpapera.get(i).licenca);//licenca
                        vrijednosti.put(DatabaseWallPaperObjekata.KEY_LINK_NA_LICENCU, listaWallpapera.get(i).url_licence);//link na licencu
                        vrijednosti.put(DatabaseWallPaperObjekata.KEY_IME_SLIKE, listaWallpapera.get(i).imeSlike);//ime slike
                        vrijednosti.put(DatabaseWallPaperObjekata.KEY_LINK_NA_SLIKU_PRIVIEW, listaLinkova.get(i)); //link na sliku preview
                        vrijednosti.put(DatabaseWallPaperObjekata.KEY_LICENCA_IMG_ID, listaWallpapera.get(i).licenceImageID);//link na sliku za licencu
                        vrijednosti.put(DatabaseWallPaperObjekata.KEY_DOWNLOAD_OVAN_PRIVIEW_WALPAPER, "0");//slika je downloadovana za taj wallpaper
                        vrijednosti.put(DatabaseWallPaperObjekata.KEY_JEDINSTVEN_ID_WALLPAPER_A, listaWallpapera.get(i).jedinstvenIdWallpapera);  //Jedinstveni id wallpaper a


                        //umetanje objekta u bazu podataka
                        bazaWallpapera
                                .vratiPokazivacNaBazu()
                                .insert(DatabaseWallPaperObjekata.TABLE_WALLPAPER_I, null, vrijednosti);

                    }

                    //Zatvaranje transakcije
                    bazaWallpapera.vratiPokazivacNaBazu().setTransactionSuccessful();
                    // Reached only when every insert ran without throwing, and the success message
                    // is sent only after the commit.
                    bazaWallpapera.vratiPokazivacNaBazu().endTransaction();
                    handler.sendEmptyMessage(NITT1ZAVRSENA);

                } catch (Exception e) {
                    // Any exception during the rebuild rolls back the open transaction and finishes
                    // the activity through the handler.
                    try {
                        // The inner catch covers failures before beginTransaction, such as while
                        // building the link lists, when there is no transaction to end.
                        bazaWallpapera.vratiPokazivacNaBazu().endTransaction();
                    } catch (Exception noTransaction) {

                    }
                    handler.sendEmptyMessage(NITT1PREKINUTA);

                }
            }


        };






    /**
     * Decides the next step from the current empty flag and connectivity; the dialog is built on
     * every call but shown only when offline with an empty table.
     */
    public void NastaviDalje() {

        builder = new AlertDialog.Builder(activityInstance);
        builder.setMessage(activityInstance.getResources().getString(R.string.check_internet)).setCancelable(
                false).setPositiveButton(activityInstance.getResources().getString(R.string.ok),
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        activityInstance.finish();
                    }
                });


        // Read again rather than taken from the constructor, because the fetch callback may have
        // just set it to true.
        boolean bazaPrazna = sp.getBoolean("KLJUC_BAZA_PRAZNA", true);


        boolean online = Utils.isOnline(activityInstance);

        if (online && bazaPrazna) {
            t1.start();
        }//if predstavlja kriterium za pocetak pokretanja niti i ucitavanja slika
        else if (!bazaPrazna) {
           ContinueToApp();
        }//Ako je baza puna
        else

        {
            builder.show();
        }
        //Ako nemamo internet a baziju praznu pokazuj upozorenje o gresci

    }


    /**
     * Returns -1 when no successful check was ever saved, otherwise a time in milliseconds as from
     * System.currentTimeMillis.
     */
    public long VratiVremeZadnjeUspesneProvere()
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(activityInstance);
        return sp.getLong("KLJUC_VREME_USPESNE_PROVERE_JSON",-1);

    }

    private void LogToConsole(String text) {
    }

    public interface DatabaseInitializerInterface
    {
        void DatabaseInitializerFinished();
    }

    /**
     * Runs the callback on the calling thread; from the handler that is the Looper thread the
     * helper was built on.
     */
    public void ContinueToApp()
    {
        databaseInitializerInterface.DatabaseInitializerFinished();
    }


    /**
     * Only sets the flag; a running t1 keeps going and still commits, and the handler decides what
     * to skip.
     */
    public void onDestroy()
    {
        unistena = true;
    }

    /**
     * Width in pixels of the current display metrics, which follows orientation, so a landscape
     * start gives wider preview and full-size links.
     */
    public int vratiSirinuekrana() {
        DisplayMetrics metrics = activityInstance.getBaseContext().getResources().getDisplayMetrics();
        return metrics.widthPixels;

    }

}
