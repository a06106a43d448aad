/*
 * Sends one chat message as an HTTP GET to the site's chat.php through Jsoup, with credentials,
 * recipient, text and push registration ID as query parameters.
 */
package welneno.com;

import android.content.Context;

import feedback.MainActivity;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

import java.io.IOException;

/**
 * Sends chat messages through the site.
 */
public class SendSMS {

    /**
     * Sends txt to the chat ID email and returns the site's reply, "" when the request fails.
     */
    public static String chat(Context context, String user, String pass, String email, String txt, String regid) {
        try {
            // Jsoup encodes the data pairs into the query string; with the 30000 ms timeout, a
            // stalled site fails after 30 seconds.
            Document doc = Jsoup.connect(MainActivity.Main_site + "/admin/chat.php")
                    .data("user", user)
                    .data("pass", pass)
                    .data("to", email)
                    .data("msg", txt)
                    .data("regid", regid)
                    .timeout(30000)
                    .get();
            // Only the text of the body element is returned, with its tags stripped.
            return doc.select("body").text();
        } catch (IOException e) {
            return "";
        }
    }
}
