/*
 * Downloads a page in the background and keeps its body text, showing a non-cancellable progress
 * dialog until the download ends. onPreExecute shows the dialog on the UI thread. doInBackground
 * fetches the page. onPostExecute dismisses the dialog and stores the result, which callers read
 * through getResult.
 */
package welneno.com;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.MalformedURLException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;

public class networkTask extends AsyncTask<Void, Void, String> {

    private Context context;
    private final String url;
    /**
     * Empty before the download finishes and null after a failed fetch.
     */
    private String result="";
    private ProgressDialog pDialog;


    public networkTask(Context context, String url) {
        this.context = context;
        this.url = url;
    }


    @Override
    protected void onPreExecute(){
        super.onPreExecute();

        pDialog = new ProgressDialog(context);
        pDialog.setMessage("Wait...");
        pDialog.setIndeterminate(false);
        pDialog.setCancelable(false);
        pDialog.show();
    }

    @Override
    protected String doInBackground(Void... params) {
        try {
            // The timeout is in milliseconds, so 30000 allows 30 seconds.
            Document doc = Jsoup.connect(url)
                    .timeout(30000)
                    .get();
            // Written on the background thread, so getResult may see it before onPostExecute runs.
            result = doc.select("body").iterator().next().text();

        } catch (MalformedURLException e) {
            result = null;
        } catch (IOException e) {
            result = null;
        }
        return result;
    }

    @Override
    protected void onPostExecute(String res) {

        //calling pDialog.dismiss() Method to dismiss pDialog.
        pDialog.dismiss();
        // Stores the value doInBackground returned; getResult is only sure to reflect it from this
        // point on.
        result=res;
    }

    public  String getResult(){
        return result;
    }
}
