package cn.evledex.push.v2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import cn.evledex.framework.digest.TextCodec;
import cn.evledex.push.v2.callback.ConnectionListener;
import cn.evledex.push.v2.callback.MessageListener;
import cn.evledex.push.v2.client.PushClient;
import cn.evledex.push.v2.control.PushController;
import cn.evledex.push.v2.control.PushServiceLauncher;
import cn.evledex.push.v2.service.PushService;
import cn.evledex.subscribe.ReadmaApplication;
import mail139.mpost.MPostTestRunner;

@RunWith(MPostTestRunner.class)
@Config(application = Application.class)
public class PushClientTest {

	private final List<String> events = Collections.synchronizedList(new ArrayList<String>());
	private ServerSocket server;

	@After
	public void tearDown() throws IOException {
		if (server != null) {
			server.close();
		}
	}

	/** Reads one packet as the client writes it: 4 header bytes, then bytes up to '\n'. */
	private static byte[] readPacket(InputStream in) throws IOException {
		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		for (int i = 0; i < 4; i++) {
			int b = in.read();
			if (b < 0) {
				return null;
			}
			packet.write(b);
		}
		int b;
		while ((b = in.read()) != -1) {
			packet.write(b);
			if (b == '\n') {
				break;
			}
		}
		return packet.toByteArray();
	}

	private static String payload(byte[] packet) {
		return new String(packet, 4, packet.length - 5);
	}

	/**
	 * Push stand-in on 127.0.0.1: per connection it sends the session (type 1), expects the login
	 * with the client id, accepts it (type 2, code 0), publishes one message (type 4), reads its
	 * echo and a heartbeat (type 3), then drops the connection.
	 */
	private void startStandIn(final int connections) throws IOException {
		server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					for (int round = 0; round < connections; round++) {
						Socket socket = server.accept();
						InputStream in = socket.getInputStream();
						OutputStream out = socket.getOutputStream();
						out.write(new byte[] { 0x10, 0, 0, 7, '\n' });
						byte[] login = readPacket(in);
						events.add("login " + (login[0] >> 4) + " " + payload(login));
						out.write(new byte[] { 0x20, 0, 0, 0, '\n' });
						out.write(new byte[] { 0x40, 0, 0, 0 });
						out.write(("message " + round + "\n").getBytes("UTF-8"));
						out.flush();
						byte[] echo = readPacket(in);
						events.add("echo " + (echo[0] >> 4) + " " + payload(echo));
						byte[] heartbeat = readPacket(in);
						if (heartbeat != null) {
							events.add("heartbeat " + (heartbeat[0] >> 4) + " session " + heartbeat[3]);
						}
						socket.close();
					}
				} catch (IOException e) {
					events.add("stand-in failed " + e);
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
	}

	private void awaitEvent(String event) throws InterruptedException {
		long end = System.currentTimeMillis() + 20000;
		while (!events.contains(event) && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertTrue("expected " + event + " in " + events, events.contains(event));
	}

	private void initController() {
		PushController.init(RuntimeEnvironment.getApplication(), new MessageListener() {
			@Override
			public void onMessage(String message) {
				events.add("app " + message);
			}
		}, new ConnectionListener() {
			@Override
			public String getClientId() {
				return "13800000000";
			}

			@Override
			public void onStatusChanged(int status) {
				events.add("status " + status);
			}
		});
	}

	/** Logs in, hands a message to the app, keeps the heartbeat and reconnects after a drop. */
	@Test
	public void logsInReceivesMessagesAndReconnectsAfterDrop() throws Exception {
		startStandIn(2);
		initController();
		PushClient client = new PushClient("127.0.0.1", server.getLocalPort());
		client.connect();

		awaitEvent("login 1 13800000000");
		awaitEvent("status 3585");
		awaitEvent("app message 0");
		awaitEvent("echo 4 message 0");
		client.heartbeat();
		awaitEvent("heartbeat 3 session 7");

		// the stand-in has dropped the connection: the next writes fail and the client sees it
		for (int i = 0; i < 5 && client.isConnected(); i++) {
			Thread.sleep(200);
			client.heartbeat();
		}
		assertFalse(client.isConnected());

		client.reconnect();
		awaitEvent("app message 1");
		assertEquals(2, Collections.frequency(events, "login 1 13800000000"));
		client.close();
	}

	/** A packet header that arrives in two parts is read whole, so the message reaches the app intact. */
	@Test
	public void headerArrivingInTwoPartsIsReadWhole() throws Exception {
		server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Socket socket = server.accept();
					OutputStream out = socket.getOutputStream();
					out.write(new byte[] { 0x10, 0, 0, 7, '\n' });
					readPacket(socket.getInputStream());
					out.write(new byte[] { 0x20, 0, 0, 0, '\n', 0x40, 0 });
					out.flush();
					Thread.sleep(7000);
					out.write(new byte[] { 0, 0, 's', 'p', 'l', 'i', 't', '\n' });
					out.flush();
					readPacket(socket.getInputStream());
				} catch (Exception e) {
					events.add("stand-in failed " + e);
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
		initController();
		PushClient client = new PushClient("127.0.0.1", server.getLocalPort());
		client.connect();
		long end = System.currentTimeMillis() + 20000;
		while (!events.toString().contains("app ") && System.currentTimeMillis() < end) {
			Thread.sleep(100);
		}
		assertTrue(events.toString(), events.contains("app split"));
		client.close();
	}

	/** A login the server refuses (code not 0) is reported as failed. */
	@Test
	public void refusedLoginIsReported() throws Exception {
		server = new ServerSocket(0, 5, InetAddress.getByName("127.0.0.1"));
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					Socket socket = server.accept();
					socket.getOutputStream().write(new byte[] { 0x10, 0, 0, 1, '\n' });
					readPacket(socket.getInputStream());
					socket.getOutputStream().write(new byte[] { 0x20, 5, 0, 0, '\n' });
					readPacket(socket.getInputStream());
				} catch (IOException e) {
					events.add("stand-in failed " + e);
				}
			}
		});
		thread.setDaemon(true);
		thread.start();
		initController();
		PushClient client = new PushClient("127.0.0.1", server.getLocalPort());
		client.connect();
		awaitEvent("status 3586");
		assertFalse(events.contains("status 3585"));
		client.close();
	}

	/** Messages of the own push client reach the app as the PNS broadcast PnsPushReveiver handles. */
	@Test
	public void serviceBroadcastsMessagesForTheSavedAccount() {
		Application app = RuntimeEnvironment.getApplication();
		PushService service = Robolectric.buildService(PushService.class).create().get();
		PushController.sendMessage("13800000000");
		service.onMessage("{\"msgtype\":\"1\"}");

		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		Intent intent = sent.get(sent.size() - 1);
		assertEquals("cn.evledex.pns.intent.MESSAGE_RECEIVED", intent.getAction());
		assertEquals(app.getPackageName(), intent.getPackage());
		assertEquals("13800000000", intent.getStringExtra("cn.evledex.extra_topic"));
		assertEquals("{\"msgtype\":\"1\"}", intent.getStringExtra("cn.evledex.extra_message"));
	}

	/**
	 * End to end: the service started as PushServiceLauncher starts it logs in at the stand-in's
	 * push port (manifest push_host / push_port); a message published there is posted as a reminder.
	 */
	@Test
	public void serviceReceivesPublishedMessageFromStandIn() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ReadmaApplication.appContext = app;
		PushServiceLauncher.startPushService(app);
		Intent start = shadowOf(app).getNextStartedService();
		PushService service = Robolectric.buildService(PushService.class, start).create().get();
		PushController.sendMessage("13800000000");
		service.onStartCommand(start, 0, 1);

		JSONObject msg = new JSONObject().put("type", 1).put("pushtype", 3).put("content",
				new JSONObject().put("summary", new String(TextCodec.encode("服务号有新消息".getBytes("UTF-8")), "UTF-8")).toString());
		String message = new JSONObject().put("msgtype", "1").put("msg", msg.toString()).toString();
		HttpURLConnection conn = (HttpURLConnection) new URL("http://127.0.0.1:18080/push/publish").openConnection();
		conn.setDoOutput(true);
		conn.getOutputStream().write(new JSONObject().put("to", "13800000000").put("message", message).toString().getBytes("UTF-8"));
		assertEquals(200, conn.getResponseCode());

		NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		long end = System.currentTimeMillis() + 20000;
		while (shadowOf(manager).getNotification(18) == null && System.currentTimeMillis() < end) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		Notification notification = shadowOf(manager).getNotification(18);
		assertEquals("服务号有新消息", shadowOf(notification).getContentText().toString());
		PushServiceLauncher.stopPushService(app);
		service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
	}
}
