/*
 * Keeps a search term for a "more apps" feature in the default SharedPreferences and refreshes it
 * from a remote JSON file. VratiTerminZaPretragu reads the stored term and falls back to a fixed
 * default until the first successful fetch. ProveriTerminZaMoreAppsPoPotrebi starts the AsyncTask
 * only when more than VREME_ZA_PROVERU_JSON has passed since the last success. The background step
 * returns the body only for HTTP 200. onPostExecute then reads "termin_za_pretragu" and stores the
 * term and the success time only when a value was found.
 */
package helper;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class MoreAppsHelper extends AsyncTask<String, String, String>
{

    /**
     * Used only to reach the default SharedPreferences.
     */
    private Context con;

    public MoreAppsHelper(Context co)
    {
        con = co;
    }

    public String VratiTerminZaPretragu()
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(con);
        return sp.getString(StaticMembersMoreApps.KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS, "Wallpapers & Papel de Parede");
    }

    /**
     * Worked example: with no stored time the value is -1, so now minus -1 exceeds 259200000 and a
     * fetch starts. An instance can execute only once, so a second call that is due needs a new
     * instance.
     */
    public void ProveriTerminZaMoreAppsPoPotrebi()
    {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(con);
        long vremeZadnjePreuzimanjaTermina = sp.getLong(StaticMembersMoreApps.KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS, -1);

        // proveri ponovo samo ako je proslo dovoljno vremena od zadnje uspesne provere
        if( (System.currentTimeMillis() - vremeZadnjePreuzimanjaTermina) > StaticMembersMoreApps.VREME_ZA_PROVERU_JSON)
        {
            // zatrazi novi termin za pretragu
            execute(System.getProperty("wallpapers.moreapps.url", "https://ia601508.us.archive.org/13/items/01.WallpapersForNexus5TMJSON/JsonZaMoreApps.txt"));
        }
    }


    @Override
    protected String doInBackground(String... params)
    {
        // Stays null for any status other than 200 and for I/O failures.
        String str_odgovora = null;
        try
        {
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = httpclient.execute(new HttpGet(params[0]));
            StatusLine statusLine = response.getStatusLine();
            if (statusLine.getStatusCode() == HttpStatus.SC_OK)
            {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                response.getEntity().writeTo(out);
                // Decodes the bytes with the platform default charset.
                str_odgovora = out.toString();
                out.close();
            }
            else
            {
                // Closes the connection.
                response.getEntity().getContent().close();
                // This exception is caught just below, so a non-200 status also returns null.
                throw new IOException(statusLine.getReasonPhrase());
            }
        }
        catch (ClientProtocolException e)
        {
        }
        catch (IOException e)
        {
        }

        return str_odgovora;
    }

    @Override
    protected void onPostExecute(String result)
    {
        super.onPostExecute(result);

        // The sentinel stays in place unless parsing succeeds; a fetched term equal to it is
        // treated as a failure.
        String terminZaPretragu = StaticMembersMoreApps.ERROR;

        try
        {
            // A null or malformed body fails here and the error is swallowed, so nothing is
            // stored.
            JSONObject jsonIzparsiraniFajl = new JSONObject(result);
            terminZaPretragu = jsonIzparsiraniFajl.getString(StaticMembersMoreApps.TAG_TERMIN_ZA_PRETRAGU);
            Log.d("TERMIN ZA PRETRAGU JE", terminZaPretragu);
        }
        catch (Exception ex)
        {
        }

        // upisi u sp termin za pretragu ukoliko je uspesno preuzet
        if (!terminZaPretragu.equals(StaticMembersMoreApps.ERROR))
        {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(con);
            long vremeUspesneProvere = System.currentTimeMillis();
            // The time and the term are written in two separate edits. After a failure the old
            // time is kept, so the next call tries again.
            sp.edit().putLong(StaticMembersMoreApps.KLJUC_VREME_ZADNJE_USPESNE_PROVERE_MORE_APPS, vremeUspesneProvere).apply();
            sp.edit().putString(StaticMembersMoreApps.KLJUC_TERMIN_ZA_PRETRAGU_MORE_APPS, terminZaPretragu).apply();
            Log.i("testmoreapps", "Pronasao termin = " + terminZaPretragu);
        }
    }
}
