package cn.evledex.framework.contacts;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;

import cn.evledex.framework.network.task.RequestExecutor;

public class ContactsQueryTest {

	@Test
	public void queriesWithBasicAuthAndParsesTheContacts() throws Exception {
		final AtomicReference<String> auth = new AtomicReference<String>();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			auth.set(exchange.getRequestHeaders().getFirst("Authorization"));
			byte[] data = ("QueryAddOrModContactsResp={\"TotalRecord\":2,\"ContactsInfo\":["
					+ "{\"c\":\"张三\",\"p\":\"13800000001\",\"y\":\"zs@mail.example\"},{\"c\":\"Li\",\"p\":null}]}").getBytes("UTF-8");
			exchange.sendResponseHeaders(200, data.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(data);
			}
		});
		server.start();
		try {
			ContactsQueryRequest request = new ContactsQueryRequest(null,
					"http://127.0.0.1:" + server.getAddress().getPort() + "/", "u1", "s:e", null);
			new RequestExecutor(request).execute();

			assertEquals("SUCCESS", request.status);
			assertEquals("Basic dTE6czpl", auth.get());
			assertEquals(2, request.contacts.size());
			ContactItem first = request.contacts.get(0);
			assertEquals("u1", first.owner);
			assertEquals("张三", first.name);
			assertEquals("13800000001", first.phone);
			assertEquals("zs@mail.example", first.email);
			assertEquals("", request.contacts.get(1).phone);
		} finally {
			server.stop(0);
		}
	}
}
