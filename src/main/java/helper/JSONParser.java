/*
 * Fetches a URL synchronously and turns the response body into a JSONObject. It works in three
 * stages: the request, reading the body as UTF-8 text, and parsing the text. The caller's thread
 * waits until all three are done.
 */
package helper;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONException;
import org.json.JSONObject;

public class JSONParser {

    InputStream is;
    JSONObject jobj;
    String json = "";

    public JSONParser() {}

    /**
     * Every failure is rethrown as a plain Exception without its cause. Each instance keeps its own
     * is, json and jobj, and the last result stays in jobj.
     */
    public JSONObject getJSONFromUrl(String url) throws Exception {

        // Stage one: send the GET request and get the body stream; the HTTP status is not checked.
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpGet httpGet = new HttpGet(url);
            HttpResponse httpResponse = httpClient.execute(httpGet);
            HttpEntity httpEntity = httpResponse.getEntity();
            is = httpEntity.getContent();

        } catch (UnsupportedEncodingException e) {

            throw new Exception();

        } catch (ClientProtocolException e) {

            throw new Exception();

        } catch (IOException e) {
            throw new Exception();
        }
        // Stage two: read the body line by line, adding a newline after each line.
        try {
            BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));

            StringBuilder sb = new StringBuilder();
            String line = null;
            while((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            is.close();
            json = sb.toString();
            // The whole body is logged at error level on every successful read.
            Log.e("JSON Parser", "vrednost pre konvertovanja " + json);
        } catch (Exception e) {
            try {
                // Closing is tried once more, and any error it raises is ignored.
                is.close();
            } catch (IOException closeError) {
            }
            throw new Exception();
        }

        try
        {
            // The body must be a JSON object; a top-level array fails here.
            jobj = new JSONObject(json);
        }
        catch (JSONException e) {
            throw new Exception();
        }

        return jobj;
    }
}
