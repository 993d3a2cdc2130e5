/*
 * When a message with what 0 arrives, sets the ElasticView's state to 6 and notifies it; other
 * messages are ignored.
 */
package cn.evledex.subscribe.view;

import android.os.Handler;
import android.os.Message;

class ElasticHandler extends Handler {
	final ElasticView view;
	
	ElasticHandler(ElasticView view) {
		this.view = view;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			this.view.state = 6;
			this.view.onStateChanged();
		}
	}

}
