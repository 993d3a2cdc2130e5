// Stand-in for com.cmcc.api.fpp.c.a_2, the obfuscated client of the closed positioning SDK (no
// registry serves it). There is no positioning device here: the location is the one set in the
// shared preferences file "fpp_location" (strings "address", "latitude", "longitude"); without an
// address the result has none, as when positioning fails.
package com.cmcc.api.fpp.c;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.cmcc.api.fpp.b.b_2;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class a_2 {

    public static final String PREFS = "fpp_location";

    private final Context context;
    private b_2 request;
    private boolean closed;

    public a_2(Context context) {
        this.context = context.getApplicationContext();
    }

    /** Sets the request options. */
    public void a(b_2 request) {
        this.request = request;
    }

    /** Called when the screen is destroyed. */
    public void a() {
        close();
    }

    /** Called when the screen is paused. */
    public void b() {
        Log.i("fpp", "paused");
    }

    public void close() {
        closed = true;
    }

    public com.cmcc.api.fpp.b.a_2 requestLocation() throws SAXException, ParserConfigurationException {
        Log.i("fpp", "request " + request);
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String address = closed ? null : prefs.getString("address", null);
        if (address == null) {
            return new com.cmcc.api.fpp.b.a_2(null, 0, 0);
        }
        return new com.cmcc.api.fpp.b.a_2(address, Double.parseDouble(prefs.getString("latitude", "0")),
                Double.parseDouble(prefs.getString("longitude", "0")));
    }
}
