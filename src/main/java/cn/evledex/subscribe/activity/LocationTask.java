/*
 * Background Runnable that asks subscribeApi for the current location and records how long that
 * took in lastUpdateTime. It then hands off to LocalNewsActivity's messageHandler with what code
 * 4661. Either the handler or this task closes subscribeApi, depending on whether a location
 * listener is present.
 */
package cn.evledex.subscribe.activity;

import android.os.Message;

import java.util.Calendar;
import java.util.TimeZone;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

class LocationTask implements Runnable {
    final LocalNewsActivity activity;

    LocationTask(LocalNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Message msg = Message.obtain();
        msg.what = 4661;
        try {
            // measure how long the location lookup takes
            Calendar calendar1 = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            this.activity.fppListener = this.activity.subscribeApi.requestLocation();
            Calendar calendar2 = Calendar.getInstance(TimeZone.getTimeZone("GMT+8"));
            // Elapsed milliseconds, e.g. 1500 if the call took 1.5 s. The GMT+8 time zone does not
            // change getTimeInMillis, so it has no effect on the difference.
            this.activity.lastUpdateTime = calendar2.getTimeInMillis() - calendar1.getTimeInMillis();
        } catch (SAXException e) {
            // On a parse failure no result is left for the handler, so the location API is closed here.
            e.printStackTrace();
        } catch (ParserConfigurationException e2) {
            e2.printStackTrace();
        } finally {
            if (this.activity.fppListener != null) {
                this.activity.messageHandler.sendMessage(msg);
            } else {
                this.activity.subscribeApi.close();
            }
        }
    }
}
