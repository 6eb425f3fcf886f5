/*
 * Makes a GET request with 10-second connect and read timeouts, reads the whole body into memory,
 * decodes it as UTF-8 and parses it into a JSONObject. Each failure is logged and becomes null.
 * The finally block disconnects on both outcomes.
 */
package JSON;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Downloads a JSON document with a GET request (http or https) and parses it.
 */
public class JSONfunctions {

    /**
     * Returns the parsed body, or null when the request or the parse fails.
     */
    public static JSONObject getJSONfromURL(String url) {
        HttpURLConnection connection = null;
        try {
            // A malformed URL throws MalformedURLException, which is an IOException, so it also
            // ends in the null return.
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestMethod("GET");

            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // For an HTTP status of 400 or above, getInputStream throws, so those replies also
            // return null.
            try (InputStream in = connection.getInputStream()) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
            }
            // The body must be a JSON object; a top-level array or other text throws
            // JSONException.
            return new JSONObject(new String(body.toByteArray(), StandardCharsets.UTF_8));
        } catch (IOException | JSONException e) {
            Log.e("JSONfunctions", "Error fetching " + url + ": " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
