/*
 * Looks up a typed number against a remote JSON service and shows the returned fields as text,
 * while an interstitial ad is kept loaded and shown on each lookup. onCreate wires the views, the
 * progress dialog, the ad and a spinner, and the spinner writes its current choice into a shared
 * field through onItemSelected. CheckNumber, called from a view click, shows a ready ad and then
 * sends an async GET. That request's handler opens the dialog at start, then fills the text view
 * or raises an error dialog on success, and closes the dialog on failure and finish.
 */
package com.galvarex.hlrlookup;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements AdapterView.OnItemSelectedListener {

    /**
     * Created once in onCreate and reused for every lookup request.
     */
    AsyncHttpClient client;
    ProgressDialog pgDialog;
    TextView txtView;
    EditText txtNumber;
    InterstitialAd mInterstitialAd;
    /**
     * Holds the spinner's current label text and stays empty until the first selection event.
     */
    String selected = "";
    /**
     * Keeps this activity so the anonymous callbacks can build dialogs with it.
     */
    public Context mContext;

    /**
     * Builds a default request and starts loading; CheckNumber shows the ad only once a load has
     * completed.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder()
                .build();
        mInterstitialAd.loadAd(adRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Create an instance of AsyncHttpClient.
        client = new AsyncHttpClient();

        txtNumber = findViewById(R.id.txtNumber);
        txtView = findViewById(R.id.txtView);
        pgDialog = new ProgressDialog(this);
        // No percentage is shown, and the user can't cancel it, so only the request callbacks
        // close it.
        pgDialog.setIndeterminate(true);
        pgDialog.setCancelable(false);

        // Prepare an interstitial ad, reloaded after each close
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX");

        // Reloading on close keeps an ad ready for the next lookup.
        mInterstitialAd.setAdListener(new AdListener() {
           public void onAdClosed() {
               //Load the next interstitial.
                requestNewInterstitial();
           }
        });

        // The first load, so an ad may be ready by the first lookup.
        requestNewInterstitial();

        mContext = this;

        // Creating adapter for the spinner items
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.planets_array, android.R.layout.simple_spinner_item);
        // The spinner reports each choice to onItemSelected.
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        Spinner spinner = findViewById(R.id.spinner);
        spinner.setAdapter(adapter);
        spinner.setOnItemSelectedListener(this);




    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Stores the label text rather than the position.
        selected = parent.getSelectedItem().toString();

    }

    public void onNothingSelected(AdapterView<?> arg0) {
    }


    /**
     * Public with a single View parameter, the signature a layout onClick attribute needs.
     */
    public void CheckNumber(View v){
        // If the ad has not finished loading, the lookup proceeds without it.
        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
        // Encoding the input escapes characters such as spaces or '+', so "+1 555" is sent as
        // "%2B1%20555".
        String apiUrl = "https://api.example/?nik="+Uri.encode(txtNumber.getText().toString());
        client.get(apiUrl, new JsonHttpResponseHandler() {
            @Override
            public void onStart() {
                // called before request is started
                pgDialog.setMessage("Please Wait...");
                if(pgDialog!=null){
                    pgDialog.dismiss();
                }
                pgDialog.show();
            }


            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                Log.d("onSuccess", "onSuccess: "+response.toString());
                try {
                    // A missing "status" key throws and ends in the catch, which shows the same
                    // dialog as a non-success status.
                    String status = response.getString("status");

                    if(status.equals("success")){

                        // The keys include a trailing space and must match the response exactly;
                        // any missing key throws and falls to the catch.
                        String number = response.getString("Phone number (MSIDN) ");
                        String number_code = response.getString("MCC - MNC ");
                        String area = response.getString("Locale ");
                        String country_code = response.getString("ISO 3166-2 ");
                        String country_name = response.getString("Original country name ");
                        String network = response.getString("Original network name ");
                        String country_prefix = response.getString("Original country prefix ");
                        String netpref = response.getString("Original network prefix ");

                        // Each field goes on its own line in "label : value" form.
                        txtView.setText("Phone Number (MSIDN) : "+number+"\n"+"MCC - MNC : "+number_code+"\n"+"Locale : "+area+"\n"+"ISO 3166-2  : "+country_code+"\n"+"Original country name : "+country_name+"\n"+"Original network name : "+network+"\n"+"Original country prefix : "+country_prefix+"\n"+"Original network prefix : "+netpref);

                    }else{
                        runOnUiThread(new Runnable() {
                            @Override public void run() {
                                new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
                                        .setTitleText("Error")
                                        .setContentText("No Data Found")
                                        .show();
                            }
                        });
                    }

                } catch (Exception ex) {
                    runOnUiThread(new Runnable() {
                        @Override public void run() {
                            new SweetAlertDialog(mContext, SweetAlertDialog.ERROR_TYPE)
                                    .setTitleText("Error")
                                    .setContentText("No Data Found")
                                    .show();
                        }
                    });
                }
                // Reached after both the success path and the error path, because the catch does
                // not rethrow.
                pgDialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Closes the dialog when the request fails; nothing is shown to the user.
                pgDialog.dismiss();
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, so the dialog is closed on either path.
                pgDialog.dismiss();
            }

        });
    }
}
