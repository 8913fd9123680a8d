// Stand-in for the HLR lookup API: answers GET /?nik=<number> from libphonenumber's data.
// MCC - MNC stays empty, as only the network's HLR knows it.
package example.api;

import com.google.i18n.phonenumbers.PhoneNumberToCarrierMapper;
import com.google.i18n.phonenumbers.PhoneNumberUtil;
import com.google.i18n.phonenumbers.Phonenumber.PhoneNumber;
import com.google.i18n.phonenumbers.geocoding.PhoneNumberOfflineGeocoder;
import com.sun.net.httpserver.*;
import java.net.InetSocketAddress;
import java.util.Locale;
import org.json.JSONObject;

public class HlrServer {
    public static HttpServer start(int port) throws Exception {
        HttpsServer server = HttpsServer.create(new InetSocketAddress(port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(javax.net.ssl.SSLContext.getDefault()));
        server.createContext("/", exchange -> {
            byte[] body = answer(exchange.getRequestURI().getQuery().substring(4)).getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return server;
    }

    static String answer(String nik) {
        PhoneNumberUtil util = PhoneNumberUtil.getInstance();
        try {
            PhoneNumber n = util.parse(nik, "ZZ");
            if (!nik.startsWith("+") || !util.isValidNumber(n)) {
                throw new IllegalArgumentException(nik);
            }
            String region = util.getRegionCodeForNumber(n);
            return new JSONObject()
                    .put("status", "success")
                    .put("Phone number (MSIDN) ", util.format(n, PhoneNumberUtil.PhoneNumberFormat.E164).substring(1))
                    .put("MCC - MNC ", "")
                    .put("Locale ", PhoneNumberOfflineGeocoder.getInstance().getDescriptionForNumber(n, Locale.ENGLISH))
                    .put("ISO 3166-2 ", region)
                    .put("Original country name ", new Locale("", region).getDisplayCountry(Locale.ENGLISH))
                    .put("Original network name ", PhoneNumberToCarrierMapper.getInstance().getNameForNumber(n, Locale.ENGLISH))
                    .put("Original country prefix ", "+" + n.getCountryCode())
                    .put("Original network prefix ", util.getNationalSignificantNumber(n).substring(0, util.getLengthOfNationalDestinationCode(n)))
                    .toString();
        } catch (Exception e) {
            return "{\"status\":\"error\"}";
        }
    }
}
