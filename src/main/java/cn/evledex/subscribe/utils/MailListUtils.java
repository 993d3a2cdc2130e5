/*
 * Fetches, parses and stores the mail list. requestMailList posts a request whose MailListCallback
 * parses the reply with parseMails and persists it with saveMails, while loadMails reads stored
 * items back for one category. Both database methods use one lazily created store and are
 * synchronized on the class.
 */
package cn.evledex.subscribe.utils;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import cn.evledex.framework.e.a.HttpPostTask;
import cn.evledex.subscribe.database.SubscribeStore;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.request.UserInfoRequest;

public class MailListUtils {

	private static SubscribeStore dbHelper;

	/**
	 * Replaced by MailListCallback with each successfully parsed reply; empty until then.
	 */
	static List<PeriodicalInfo> cachedMails = new ArrayList<PeriodicalInfo>();

	public static String formatDate(Date date) {
		// Builds a new formatter on each call because SimpleDateFormat instances are not
		// thread-safe. The output has minute precision in the default time zone.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		return sdf.format(date);
	}
	
	// synchronized: the list thread stores while the screen reads through the one shared dbHelper, whose
	// open and close are not atomic with the query
	public static synchronized List<PeriodicalInfo> loadMails(Context context, int periodicalId) {
		if (dbHelper == null) 
			dbHelper = new SubscribeStore(context);
		// The store returns a raw list, and each element is cast to PeriodicalInfo while it is
		// copied, so callers get a new typed list.
		List rlt = dbHelper.listByCategory(periodicalId);
		List<PeriodicalInfo> result = new ArrayList<PeriodicalInfo>();
		for (int i = 0; i < rlt.size(); i++) {
			result.add((PeriodicalInfo) rlt.get(i));
		}
		return result;
	}
	
	/**
	 * 加载收件列表
	 */
	public static void requestMailList(Context context, String periodicalId) {
		UserInfoRequest request = new UserInfoRequest(context, periodicalId, new MailListCallback(context));
		HttpPostTask task = new HttpPostTask(request);
		task.execute();
	}
	
	static List<PeriodicalInfo> parseMails(JSONObject doc) {
		List<PeriodicalInfo> result = new ArrayList<PeriodicalInfo>();
		JSONArray array;
		try {
			// Maps mid to author, to to url, subject to title, summary to icon, and sendDate
			// (epoch milliseconds, read as a Long) to time. Each mail gets periodicalId -101 and
			// cover "0". A missing key throws a JSONException, which ends the loop and returns the
			// mails parsed before it.
			array = (JSONArray) doc.get("content");
			JSONObject json = null;
			int count = array.length();
			PeriodicalInfo mail = null;
			for (int i = 0; i < array.length(); i++) {
				json = (JSONObject) array.get(i);
				mail = new PeriodicalInfo();
				mail.periodicalId = -101;
				mail.author = (String) json.get("mid");
				mail.url = (String) json.get("to");
				mail.title = (String) json.get("subject");
				mail.icon = (String) json.get("summary");
				mail.time = formatDate(new Date(((Long) json.get("sendDate")).longValue()));
				mail.cover = "0";
				result.add(mail);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return result;
	}

	static synchronized void saveMails(Context context, List<PeriodicalInfo> mails) {
		if (dbHelper == null) 
			dbHelper = new SubscribeStore(context);
		// The whole parsed list goes to replaceArticles. The class lock keeps this write from
		// overlapping a loadMails read.
		dbHelper.replaceArticles(mails);
	}

	/**
	 * A sample reply in the shape parseMails reads, with ReturnCode 0 and two items carrying to,
	 * summary, mid, from and subject; parseMails does not read from.
	 */
	static String sampleMailsJson = "{"
			+ "\"ReturnCode\":0,"
			+ "\"content\":["
			+ "{"
			+ "\"to\":\"13000000000<13000000000@mail.example>\","
			+ "\"summary\":\"示例通信电子账单王小明：您好！这是您示例通信电子账单。您的电话号码为：\","
			+ "\"mid\":\"00820008211a0c8900000021\","
			+ "\"from\":\"10000<10000@billing.example>\","
			+ "\"subject\":\"2月话费账单已到！本月阅读账单即有机会获赠20元话费或5元话费，先到先...\""
			+ "},"
			+ "{"
			+ "\"to\":\"13000000000<13000000000@mail.example>\","
			+ "\"summary\":\"示例通信电子账单王小明：您好！这是您示例通信电子账单。您的电话号码为：\","
			+ "\"mid\":\"00820008211af4e300000020\","
			+ "\"from\":\"10000<10000@billing.example>\","
			+ "\"subject\":\"2月话费账单已到！本月阅读账单即有机会获赠20元话费或5元话费，先到先...\""
			+ "}" + "]" + "}";
}
