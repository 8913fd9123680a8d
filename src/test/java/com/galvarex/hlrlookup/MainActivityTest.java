/*
 * Tests MainActivity under Robolectric against a local HlrServer on port 443, which is started
 * once per class, with a fresh activity for each test. Lookups go through Start.check, which
 * clicks the check button and returns either the alert or the result text.
 */
package com.galvarex.hlrlookup;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Spinner;
import com.sun.net.httpserver.HttpServer;
import example.api.HlrServer;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static HttpServer server;
    MainActivity a;

    @BeforeClass
    public static void startServer() throws Exception {
        // One server serves every test, but failureOnlyClosesTheProgressDialog replaces it, so
        // stopServer stops whichever instance is current.
        server = HlrServer.start(443);
    }

    @AfterClass
    public static void stopServer() {
        server.stop(0);
    }

    @Before
    public void startApp() {
        a = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void spinnerKeepsTheChosenPlanet() {
        ((Spinner) a.findViewById(R.id.spinner)).setSelection(2);
        // Runs the selection callback posted to the main looper before the field is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Earth", a.selected);
    }

    @Test
    public void checkFillsEachNumbersDataAndReloadsTheInterstitial() throws Exception {
        assertShows("+6281234567890", "Indonesia", ": ID", ": +62", ": 812", ": Telkomsel");
        // The ad stub clears its loaded flag when shown, so after a shown ad this passes only if
        // the activity loaded another interstitial.
        assertTrue(a.mInterstitialAd.isLoaded());
        assertShows("+447912345678", "United Kingdom", ": GB", ": +44", ": 7912", ": O2");
    }

    void assertShows(String number, String... parts) throws Exception {
        String shown = Start.check(a, number);
        for (String s : parts) {
            assertTrue(shown, shown.contains(s));
        }
    }

    @Test
    public void emptyNumberShowsNoDataFound() throws Exception {
        a.txtView.setText("before");
        assertEquals("Error: No Data Found", Start.check(a, ""));
        assertEquals("before", a.txtView.getText().toString());
    }

    @Test
    public void failureOnlyClosesTheProgressDialog() throws Exception {
        try {
            // With the root handler gone, the lookup fails, and check returns the unchanged empty
            // text once the progress dialog stays closed.
            server.removeContext("/");
            assertEquals("", Start.check(a, "+6281234567890"));
            assertFalse(a.pgDialog.isShowing());
            assertTrue(ShadowDialog.getShownDialogs().contains(a.pgDialog));
        } finally {
            // Starts a server with a fresh handler so later tests and stopServer use a working
            // one.
            server.stop(0);
            server = HlrServer.start(443);
        }
    }
}
