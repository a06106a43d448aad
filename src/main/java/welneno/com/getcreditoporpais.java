/*
 * Fetches a per-country credit value from a remote endpoint. The page's body text is parsed as
 * JSON, and its "credit" string is converted to a double.
 */
package welneno.com;

import java.io.IOException;
import java.net.MalformedURLException;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class getcreditoporpais {

    /**
     * Static, so all instances share them, and every call overwrites them with the latest
     * response.
     */
    static JSONObject jObj = null;
    static String json = "";

    public double getCredits(String pais_Id) {
        // Falls back to this value when the lookup or parsing fails
        double Credit = 2.00;
        try {

            Document doc = Jsoup.connect("http://credits.example/admin/jsonpacks.php?ct=" + pais_Id)
                    .get();
            // Only the text of the body element is kept, since Jsoup wraps the plain response in
            // an HTML document.
            json = doc.select("body").iterator().next().text();
            try {
                jObj = new JSONObject(json);
                // credit is read as a string and then parsed; for example, "1.50" gives 1.5.
                Credit = Double.valueOf(jObj.getString("credit"));
            }catch (JSONException e){

            }
        } catch (MalformedURLException e) {

        } catch (IOException e) {
        }
        return Credit;
    }
}
