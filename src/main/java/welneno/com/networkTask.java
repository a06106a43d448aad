package welneno.com;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;
import java.net.MalformedURLException;
import java.util.Iterator;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class networkTask extends AsyncTask<Void, Void, String> {

    private Context context;
    private final String url;
    private String result="";
    private ProgressDialog pDialog;


    public networkTask(Context cntx, String u) {
        this.context = cntx;
        this.url = u;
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
            Document doc = Jsoup.connect(url)
                    .timeout(30000)
                    .get();
            Elements temElements = doc.select("body");
            Iterator<Element> CloseT2 = temElements.iterator();
            result = CloseT2.next().text();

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
        result=res;
    }

    public  String getResult(){
        return result;
    }
}
