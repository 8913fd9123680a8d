/*
 * Drives MainActivity lookups against a local HlrServer, either printing the result for each
 * number given or, through check, returning it to tests. check clicks the check button, then polls
 * the main looper until an alert, new result text or a closed progress dialog ends the wait.
 */
package com.galvarex.hlrlookup;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import cn.pedant.SweetAlert.SweetAlertDialog;
import com.sun.net.httpserver.HttpServer;
import example.api.HlrServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class Start {
    @Test
    public void run() throws Exception {
        HttpServer server = HlrServer.start(443);
        try {
            MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
            for (String number : System.getProperty("numbers", "").split(",")) {
                System.out.println(number + "\n" + check(a, number) + "\n");
            }
        } finally {
            server.stop(0);
        }
    }

    static String check(MainActivity a, String number) throws InterruptedException {
        // Clears the last shown dialog so an alert from an earlier lookup is not taken as this
        // one's.
        ShadowDialog.reset();
        CharSequence shown = a.txtView.getText();
        a.txtNumber.setText(number);
        a.findViewById(R.id.btnCheck).performClick();
        Dialog d = null;
        // The text check compares identity, so the loop ends once the view holds a new text
        // object. It runs at most 400 polls of 50 ms, about 20 s, and a progress dialog seen
        // closed on 10 polls also stops it.
        for (int i = 0, closed = 0; i < 400 && closed < 10 && !(d instanceof SweetAlertDialog) && shown == a.txtView.getText(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            d = ShadowDialog.getLatestDialog();
            if (d == a.pgDialog && !d.isShowing()) closed++;
        }
        if (d instanceof SweetAlertDialog) {
            return ((SweetAlertDialog) d).getTitleText() + ": " + ((SweetAlertDialog) d).getContentText();
        }
        return a.txtView.getText().toString();
    }
}
