/*
 * Downloads a JSON array of wallpapers on a background thread and parses it on the UI thread.
 * Element 0 carries an integer version under "jsonVerzija", and each later element becomes a
 * WallpaperJsonObject. The result goes to the callback: ObradioLinkove receives the list and the
 * version, while GreskaUParsiranju is called if either the download or the parsing failed. A
 * caller builds an instance with a callback and calls ObradiJson once.
 */
package helper;

import android.os.AsyncTask;
import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import models.old_models.WallpaperJsonObject;

import network.JsonParseLinksCallBack;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class IzparsirajLinkove extends AsyncTask<String, String, String>
{

    private JsonParseLinksCallBack callback;

    /**
     * Static, so all instances share this one stream.
     */
    static InputStream is;
    String jsonString;
    int verzijaJsonSaneta;
    String countryCode = "ERROR";
    /**
     * Either phase can set this flag; once it is true, onPostExecute reports an error instead of
     * the list.
     */
    boolean greskaPriParsiranju = false;

    /**
     * Filled only in onPostExecute.
     */
    ArrayList<WallpaperJsonObject> ListaWallpaperJsonObjekata = new ArrayList<WallpaperJsonObject>();

    public IzparsirajLinkove(JsonParseLinksCallBack _callback)
    {
        callback = _callback;
    }


    /**
     * The system property "wallpapers.list.url" overrides the built-in URL. An AsyncTask instance
     * can run only once, so each download needs a new instance.
     */
    public void ObradiJson()
    {
        execute(System.getProperty("wallpapers.list.url", "https://ia601506.us.archive.org/6/items/WallpapersForClashOfClansJSON/WallpapersForClashOfClansJSON.json"));
    }

    @Override
    protected String doInBackground(String... params)
    {
        try
        {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(params[0]);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            HttpEntity httpEntity = httpResponse.getEntity();
            is = httpEntity.getContent();
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null)
            {
                // A newline is appended after each line, so the text ends with one extra newline.
                sb.append(line + "\n");
            }
            is.close();
            jsonString = sb.toString();
            Log.i("pom_help_tag", "vrednost pre konvertovanja " + jsonString);
        }
        catch (Exception e)
        {
            try
            {
                // The stream may be null if the failure came before getContent; any close error is
                // ignored.
                is.close();
            }
            catch (Exception closeError)
            {
            }
            greskaPriParsiranju = true;
        }
        // On failure this is null. Parsing it below also fails, and the flag is already set, so
        // the error callback runs.
        return jsonString;
    }

    @Override
    protected void onPostExecute(String json)
    {
        super.onPostExecute(json);
        try
        {
            Log.i("pom_help_tag", json);

            JSONArray rootArray = new JSONArray(json);

            // Element 0 holds only the version; a missing key or a non-object value sends the
            // whole parse to the catch block.
            verzijaJsonSaneta = rootArray.getJSONObject(0).getInt("jsonVerzija");

            // Worked example: an array of length 4 yields three wallpapers, from indices 1 to 3.
            for(int i =1;i<rootArray.length(); i++) // prvi element sadrzi verziju jsona, wallpaperi idu od indeksa 1
            {
                JSONObject rezultat = rootArray.getJSONObject(i);
                WallpaperJsonObject wpj = new WallpaperJsonObject();
                // getString throws on a missing key; the entries already added stay in the list,
                // but it is not delivered because the flag is set.
                wpj.autorSlike = rezultat.getString("autor");

                wpj.osnovniLink =  rezultat.getString("urlVelikeSlikeZaPrikaz");
                wpj.sajtAutora = rezultat.getString("sajtOdakleJeSlika");
                wpj.licenca = rezultat.getString("licenca");
                wpj.url_licence = rezultat.getString("licenca_url");
                wpj.imeSlike = rezultat.getString("naslovSlike");
                wpj.jedinstvenIdWallpapera = rezultat.getString("jedinstven_id");
                // This field is always set to an empty string here.
                wpj.licenceImageID = "";
                ListaWallpaperJsonObjekata.add(wpj);
            }
        }
        catch (Exception e)
        {
            Log.e("LOGTAG", "Error parsing data " + e.toString());
            greskaPriParsiranju = true;
        }

        // Exactly one of the two callbacks runs per execution.
        if(!greskaPriParsiranju)
        {
            callback.ObradioLinkove(ListaWallpaperJsonObjekata, verzijaJsonSaneta);
        }
        else
        {
            callback.GreskaUParsiranju();
        }
    }
}
