package welneno.com;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class getcreditoporpais {

    static JSONObject jObj = null;
    static String json = "";

    public double getCredits(String pais_Id) {
        // Falls back to this value when the lookup or parsing fails
        double Credit = 2.00;
        try {

            final String data2 = "ct=" + pais_Id;
            Document doc = Jsoup.connect("http://credits.example/admin/jsonpacks.php?" + data2)
                    .get();
            Elements temElements = doc.select("body");
            Iterator<Element> CloseT2 = temElements.iterator();
            json = CloseT2.next().text();
            try {
                jObj = new JSONObject(json);
                Credit = Double.valueOf(jObj.getString("credit"));
            }catch (JSONException e){

            }
        } catch (MalformedURLException e) {

        } catch (IOException e) {
        }
        return Credit;
    }
}
