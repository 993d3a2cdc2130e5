/*
 * Static helpers that turn server JSON replies into the app's model objects and build small JSON
 * request bodies. Most parsers read the rest of a reply only when ReturnCode is 0. On a
 * JSONException, parseContent, parseJournalList, parseItemInfos and parseImageUrls return null,
 * the list parsers return the entries collected before the failure, and parseHtml returns "".
 * Local image paths follow one scheme, ContentStorage.columnImgDir plus buildHashedPath of the
 * url, shared by startAsyncFetch and parseCategories.
 */
package cn.evledex.subscribe.request;

import android.content.Context;

import cn.evledex.framework.util.DateFormatUtils;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.database.SubscribeManager;
import cn.evledex.subscribe.model.ArticleInfo;
import cn.evledex.subscribe.model.BaseEntity2;
import cn.evledex.subscribe.model.ColumnInfo;
import cn.evledex.subscribe.model.ItemInfo;
import cn.evledex.subscribe.model.ItemListResult;
import cn.evledex.subscribe.model.MagazineInfo;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.utils.CacheUtils;
import cn.evledex.subscribe.utils.ContentStorage;
import cn.evledex.framework.digest.TextCodec;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeParser {
	/**
	 * Matches runs of digits, including empty runs between other characters; parseColumnFees uses
	 * it to pull a price out of the Charge text.
	 */
	static String digitRegex = "\\d*";
	static Pattern digitPattern = Pattern.compile(digitRegex);

	/**
	 * Returns null for null or empty input or unparsable JSON. The ReturnCode string goes into
	 * title, and only "0" fills the rest; any other code returns an article with just title set.
	 */
	public static ArticleInfo parseContent(String retValue, boolean showpic) {
		ArticleInfo articleInfo = new ArticleInfo();
		if ((retValue != null) && (!(retValue.equals("")))) {
			try {
				JSONObject jObj = new JSONObject(retValue);
				articleInfo.title = jObj.getString("ReturnCode");
				if (articleInfo.title.equals("0")) {
					articleInfo.id = jObj.getInt("SerialID");
					// The Suffix value kept in thumbnail is the file suffix appended to image
					// items when showpic is true.
					articleInfo.thumbnail = jObj.getString("Suffix");

					JSONArray jsonArray = jObj.getJSONArray("ContentItems");
					List<Map<String, String>> lstMap = new ArrayList<Map<String, String>>();
					List<String> lstImg = new ArrayList<String>();
					String source = "";
					for (int i = 0; i < jsonArray.length(); i++) {
						JSONObject object = (JSONObject) jsonArray.opt(i);
						String contentType = object.getString("ItemContentType");
						String itemContent = object.getString("ItemContent");
						Map<String, String> itemContentMap = new HashMap<String, String>();
						// With showpic false, image content is kept as given if it is non-empty.
						// With showpic true, it is replaced by the CacheUtils.appendFileSuffix
						// result and kept if that is non-null.
						if (contentType.equals("img")) {
							if (!showpic) {
								if ((itemContent != null)
										&& (!itemContent.equals(""))) {
									lstImg.add(itemContent);
								}
							} else {
								itemContent = CacheUtils
										.appendFileSuffix(itemContent,
												articleInfo.thumbnail);
								if (itemContent != null) {
									lstImg.add(itemContent);
								}
							}
						} else if (contentType.equals("txt")) {
							if ((itemContent != null)
									&& (!itemContent.equals(""))) {
								byte[] newb = null;
								// Text items are decoded by TextCodec from the string's
								// default-charset bytes and read back as UTF-8, and the decoded
								// pieces are joined in order into source. If the UTF-8 conversion
								// throws, the still-encoded text is used.
								newb = TextCodec.decode(itemContent.getBytes());
								try {
									itemContent = new String(newb, 0,
											newb.length, "utf-8");
								} catch (UnsupportedEncodingException e) {
									e.printStackTrace();
								}
								source += itemContent;
							}
						}
						// Each non-empty item of any type, including types other than img and txt,
						// enters parts with its final content. For example, [txt, img "u"] with
						// showpic false gives two parts, tags ["u"], and source equal to the
						// decoded text.
						if ((itemContent != null) && (!itemContent.equals(""))) {
							itemContentMap.put("content_type", contentType);
							itemContentMap.put("item_content", itemContent);
							lstMap.add(itemContentMap);
						}
					}
					articleInfo.parts = lstMap;
					articleInfo.tags = lstImg;
					articleInfo.source = source;
				}

			} catch (JSONException e) {
				e.printStackTrace();
				articleInfo = null;
			}
		} else {
			articleInfo = null;
		}

		return articleInfo;
	}

	/**
	 * The ReturnCode string goes into message. Any other code gives an empty item list, and a
	 * JSONException gives null.
	 */
	public static ItemListResult parseJournalList(String retValue) {
		JSONObject jObj = null;
		ItemListResult result = new ItemListResult();
		List<ItemInfo> items = new ArrayList<ItemInfo>();
		try {
			jObj = new JSONObject(retValue);
			result.message = jObj.getString("ReturnCode");
			if (result.message.equals("0")) {
				JSONArray jsonArray = jObj.getJSONArray("Jlist");
				// page holds the ColumnID of the first entry, or 0 when Jlist is empty, because
				// opt(0) returns null then.
				JSONObject firstObject = (JSONObject) jsonArray.opt(0);
				int columnId = (firstObject != null) ? firstObject
						.getInt("ColumnID") : 0;
				result.page = columnId;
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = (JSONObject) jsonArray.opt(i);
					ItemInfo item = new ItemInfo();
					item.serialId = object.getInt("JournalSID");
					item.columnId = object.getInt("ColumnID");
					item.title = object.getString("Title");
					item.thumbnail = object.getString("JournalLogo");
					item.infosdate = object.getString("PublishTime");
					item.readModel = object.getInt("ReadModel");
					items.add(item);
				}
			}
			result.items = items;
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}

	/**
	 * Builds {"SerialID":sid} and echoes it to standard output.
	 */
	public static String buildSerialRequest(int sid) {
		JSONObject reqData = new JSONObject();
		try {
			reqData.put("SerialID", sid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String retValue = reqData.toString();
		System.out.println("RequestData:" + retValue);
		return retValue;
	}

	/**
	 * Same as buildSerialRequest, with MagazineItemID added.
	 */
	public static String buildMagazineRequest(int sid, int mid) {
		JSONObject reqData = new JSONObject();
		try {
			reqData.put("SerialID", sid);
			reqData.put("MagazineItemID", mid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String retValue = reqData.toString();
		System.out.println("RequestData:" + retValue);
		return retValue;
	}

	/**
	 * imgUrl must not be null, since trim is called on it. For a blank url nothing starts and ""
	 * is returned. Otherwise the target path is returned right after the download thread starts,
	 * so the file may not exist yet when the caller gets the path.
	 */
	public static String startAsyncFetch(String imgUrl, BaseEntity2 entity,
			boolean isThumbnail) {
		String rootDir = ContentStorage.columnImgDir;
		String fileName = "";

		if (!"".equals(imgUrl.trim())) {
			ImageDownloader downloader = new ImageDownloader();
			fileName = ContentStorage.buildHashedPath(imgUrl);
			fileName = rootDir + fileName;
			DownloadTask task = new DownloadTask(downloader,
					imgUrl, fileName, entity,
					isThumbnail);
			new Thread(task).start();
		}
		return fileName;
	}

	public static String buildShareRequest(String usernumber,
			List<String> recipients, String subject, String shareContent) {
		JSONObject reqData = new JSONObject();
		try {
			String destStr = "";
			// Joins recipients with ';' and drops the trailing one: ["a","b"] gives "a;b", and an
			// empty list gives "".
			for (String adress : recipients) {
				destStr += adress + ';';
			}
			if (destStr.length() != 0) {
				destStr = destStr.substring(0, destStr.length() - 1);
			}
			reqData.put("UserNumber", usernumber);
			reqData.put("Recipients", destStr);
			reqData.put("Subject", subject);
			// The content passes through ContentStorage.encodeContent before it goes into the
			// body.
			shareContent = ContentStorage.encodeContent(shareContent);
			reqData.put("ShareContent", shareContent);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String retValue = reqData.toString();
		return retValue;
	}

	/**
	 * Creates its own SubscribeDbManager on each call. Entries are parsed only on ReturnCode 0,
	 * and a missing required key ends the loop and returns the entries added before it.
	 */
	public static List<SubscribeInfo> parseSubscribedColumns(String retData,
			Context context) {
		JSONObject j_obj = null;
		List<SubscribeInfo> lstCinfo = new ArrayList<SubscribeInfo>();
		SubscribeDbManager db = new SubscribeDbManager(context);
		try {
			j_obj = new JSONObject(retData);
			if (j_obj.getInt("ReturnCode") == 0) {
				JSONArray jSONArray = j_obj.getJSONArray("ColumnList");
				for (int i = 0; i < jSONArray.length(); i++) {
					JSONObject jobj = (JSONObject) jSONArray.get(i);
					SubscribeInfo m_cinfo = new SubscribeInfo();
					m_cinfo.type = jobj.getInt("ColumnID");
					// expand is set to -1 only for columns already in the database, and this check
					// is skipped while CacheUtils reports the first rss download.
					if (!CacheUtils.isFirstDownloadRss(context)) {
						if (db.containsMagazine("" + m_cinfo.type))
							m_cinfo.expand = -1;
					}
					m_cinfo.name = jobj.getString("NAME");
					m_cinfo.tag = jobj.getString("ServiceLogo");
					m_cinfo.categoryId = jobj.getString("CategoryID");

					// For these ColumnID values, IsPictureContent is not read and unreadCount is
					// forced to 1.
					if (m_cinfo.type == 7 || m_cinfo.type == 23
							|| m_cinfo.type == 24
							|| m_cinfo.type == 25
							|| m_cinfo.type == 124)
						m_cinfo.unreadCount = 1;
					else
						m_cinfo.unreadCount = jobj.getInt("IsPictureContent");
					m_cinfo.link = jobj.getString("LogoURL");
					m_cinfo.source = jobj.getString("HotImgUrl");
					m_cinfo.imageUrl = jobj.getString("ColumnURL");
					m_cinfo.sortOrder = jobj.getInt("SubscribeUserCount");
					m_cinfo.category = jobj.getString("Description");
					m_cinfo.createDate = jobj.getString("CreateDate");
					m_cinfo.description = jobj.getString("ModifyDate");
					m_cinfo.status = jobj.getInt("IsRecommended");
					m_cinfo.priority = jobj.getInt("Rank");
					m_cinfo.remark = jobj.getString("ExtendedAttributes");
					// Optional keys are checked with has, and absent ones leave the model's
					// default.
					if (jobj.has("FeeModel")) {
						m_cinfo.feeType = jobj.getInt("FeeModel");
					}
					if (jobj.has("Charge")) {
						m_cinfo.modifyDate = jobj.getString("Charge");
					}
					if (jobj.has("Pinyin")) {
						m_cinfo.author = jobj.getString("Pinyin");
					}
					if (jobj.has("ColumnCat")) {
						String columnCat = jobj.getString("ColumnCat");
						// A ColumnCat of "2", or "true" in any letter case, overrides CategoryID
						// with "2000000000".
						if ("2".equals(columnCat)) {
							m_cinfo.categoryId = "2000000000";
						} else if ("true".equals(columnCat.toLowerCase())) {
							m_cinfo.categoryId = "2000000000";
						}
					}
					lstCinfo.add(m_cinfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lstCinfo;
	}

	/**
	 * Maps category keys onto ColumnInfo fields with other names: CategoryID to title,
	 * CategoryName to author, CategoryModifyTime to icon, CategoryLogo to summary, CategorySummary
	 * to url and CategoryType to count.
	 */
	public static List<ColumnInfo> parseCategories(String retData,
			SubscribeManager manager) {
		JSONObject j_obj = null;
		List<ColumnInfo> categories = new ArrayList<ColumnInfo>();
		try {
			j_obj = new JSONObject(retData);
			if (j_obj.getInt("ReturnCode") == 0) {
				JSONArray jSONArray = j_obj.getJSONArray("List");
				for (int i = 0; i < jSONArray.length(); i++) {
					JSONObject jobj = (JSONObject) jSONArray.get(i);
					ColumnInfo category = new ColumnInfo();
					category.title = jobj.getString("CategoryID");
					category.author = jobj.getString("CategoryName");
					category.icon = jobj.getString("CategoryModifyTime");
					category.summary = jobj.getString("CategoryLogo");
					category.url = jobj.getString("CategorySummary");
					category.count = jobj.getInt("CategoryType");
					// For a non-blank logo url, time gets the local cache path built the same way
					// as in startAsyncFetch, so a file fetched for that url lands at this path.
					if ((category.summary != null)
							&& (!"".equals(category.summary.trim()))) {
						String fileName = ContentStorage.buildHashedPath(category
								.summary);
						fileName = ContentStorage.columnImgDir + fileName;
						category.time = fileName;
					}
					categories.add(category);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return categories;
	}

	/**
	 * Returns null on unparsable JSON or a missing Imgs key; otherwise holds one entry per
	 * object's path.
	 */
	public static List<String> parseImageUrls(String retValue) {
		JSONObject jObj = null;
		JSONArray jsonArray = null;
		List<String> imageUrls = null;
		try {
			jObj = new JSONObject(retValue);
			jsonArray = jObj.getJSONArray("Imgs");
			imageUrls = new ArrayList<String>();
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = (JSONObject) jsonArray.opt(i);
					String imageUrl = object.getString("path");
					imageUrls.add(imageUrl);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			imageUrls = null;
		}
		return imageUrls;
	}

	/**
	 * Same shape as parseSubscribedColumns, but it checks isFirstDownloadService and stores
	 * MenuCount in columnId. It fixes unreadCount (1 for the listed ids, else 0), sortOrder 1,
	 * status 0, priority 5 and remark "1" instead of reading them.
	 */
	public static List<SubscribeInfo> parseRecommendedColumns(String retData,
			Context context) {
		JSONObject j_obj = null;
		List<SubscribeInfo> lstCinfo = new ArrayList<SubscribeInfo>();
		SubscribeDbManager db = new SubscribeDbManager(context);
		try {
			j_obj = new JSONObject(retData);
			if (j_obj.getInt("ReturnCode") == 0) {
				JSONArray jSONArray = j_obj.getJSONArray("ColumnList");
				for (int i = 0; i < jSONArray.length(); i++) {
					JSONObject jobj = (JSONObject) jSONArray.get(i);
					SubscribeInfo m_cinfo = new SubscribeInfo();
					m_cinfo.type = jobj.getInt("ColumnID");
					if (!CacheUtils.isFirstDownloadService(context)) {
						if (db.containsMagazine("" + m_cinfo.type))
							m_cinfo.expand = -1;
					}
					m_cinfo.name = jobj.getString("NAME");
					m_cinfo.tag = jobj.getString("ServiceLogo");
					m_cinfo.categoryId = jobj.getString("CategoryID");

					if (m_cinfo.type == 7 || m_cinfo.type == 23
							|| m_cinfo.type == 24
							|| m_cinfo.type == 25
							|| m_cinfo.type == 124)
						m_cinfo.unreadCount = 1;
					else
						m_cinfo.unreadCount = 0;
					m_cinfo.link = jobj.getString("LogoURL");
					m_cinfo.source = jobj.getString("HotImgUrl");
					m_cinfo.imageUrl = jobj.getString("ColumnURL");
					m_cinfo.sortOrder = 1;
					m_cinfo.category = jobj.getString("Description");
					m_cinfo.createDate = jobj.getString("CreateDate");
					m_cinfo.description = jobj.getString("ModifyDate");
					m_cinfo.status = 0;
					m_cinfo.priority = 5;
					m_cinfo.remark = "1";
					m_cinfo.columnId = jobj.getInt("MenuCount");
					if (jobj.has("Pinyin")) {
						m_cinfo.author = jobj.getString("Pinyin");
					}
					// a service gets the category the app takes as a service, as parseSubscribedColumns gives it
					String columnCat = jobj.optString("ColumnCat");
					if ("2".equals(columnCat) || "true".equalsIgnoreCase(columnCat)) {
						m_cinfo.categoryId = "2000000000";
					}
					lstCinfo.add(m_cinfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lstCinfo;
	}

	/**
	 * Returns the html field on ReturnCode 0, and "" otherwise or on bad JSON.
	 */
	public static String parseHtml(String retData) {
		JSONObject j_obj = null;
		String htmlString = "";
		try {
			j_obj = new JSONObject(retData);
			
			if (j_obj.getInt("ReturnCode") == 0) {
				htmlString = j_obj.getString("html");
			} 
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return htmlString;
	}

	/**
	 * Works like parseJournalList, except that the top-level SerialID becomes total and each item
	 * reads the ItemInfos keys, with Summary trimmed.
	 */
	public static ItemListResult parseItemInfos(String retValue) {
		JSONObject jObj = null;
		ItemListResult result = new ItemListResult();
		List<ItemInfo> items = new ArrayList<ItemInfo>();
		try {
			jObj = new JSONObject(retValue);
			result.message = jObj.getString("ReturnCode");
			if (result.message.equals("0")) {
				int total = jObj.getInt("SerialID");
				JSONArray jsonArray = jObj.getJSONArray("ItemInfos");
				JSONObject firstObject = (JSONObject) jsonArray.opt(0);
				int columnId = (firstObject != null) ? firstObject
						.getInt("ColumnID") : 0;
				result.total = total;
				result.page = columnId;
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject object = (JSONObject) jsonArray.opt(i);
					ItemInfo item = new ItemInfo();
					item.serialId = object.getInt("SerialID");
					item.columnId = object.getInt("ColumnID");
					item.title = object.getString("Title");
					item.thumbnail = object.getString("Thumbnail");
					item.summary = object.getString("Summary").trim();
					item.comefrom = object.getString("ComeFrom");
					item.sourcelink = object.getString("SourceLink");
					item.infosdate = object.getString("InfoDate");
					items.add(item);
				}
			}
			result.items = items;
		} catch (JSONException e) {
			e.printStackTrace();
			result = null;
		}

		return result;
	}

	public static List<MagazineInfo> parseColumnFees(String retData) {
		JSONObject j_obj = null;
		List<MagazineInfo> lstCinfo = new ArrayList<MagazineInfo>();
		try {
			j_obj = new JSONObject(retData);
			if (j_obj.getInt("ReturnCode") == 0) {
				JSONArray jSONArray = j_obj.getJSONArray("ColumnList");
				for (int i = 0; i < jSONArray.length(); i++) {
					JSONObject jobj = (JSONObject) jSONArray.get(i);
					MagazineInfo m_cinfo = new MagazineInfo();
					// The hash comes from the entry's full JSON text, so any changed field in the
					// entry gives a different hash.
					m_cinfo.contentHash = md5Short(jobj.toString());
					m_cinfo.id = jobj.getInt("ColumnID");
					m_cinfo.name = jobj.getString("NAME");
					m_cinfo.categoryId = jobj.getString("CategoryID");
					m_cinfo.logoUrl = jobj.getString("LogoURL");
					m_cinfo.subtitle = "";
					m_cinfo.description = jobj.getString("Description");
					m_cinfo.charge = jobj.getString("Charge");
					m_cinfo.pinyin = jobj.getString("Pinyin");
					if (jobj.has("FeeModel")) {
						m_cinfo.feeModel = jobj.getInt("FeeModel");
					}
					String charge = jobj.getString("Charge");
					// Keeps the last non-empty digit run of Charge: "3 for 10" gives "10" and
					// price 10. With no digits, digitString stays null and goes to
					// parseIntOrDefault with -1 as the fallback.
					Matcher matcher = digitPattern.matcher(charge);
					String digitString = null;
					while (matcher.find()) {
						if (!"".equals(matcher.group()))
							digitString = matcher.group();
					}
					m_cinfo.price = DateFormatUtils.parseIntOrDefault(
							digitString, -1);
					// pictureFlag is "1" only when IsPictureContent is exactly 1, and "0" for
					// every other value.
					if (jobj.getInt("IsPictureContent") == 1) {
						m_cinfo.pictureFlag = "1";
					} else {
						m_cinfo.pictureFlag = "0";
					}
					m_cinfo.createDate = jobj.getString("CreateDate");
					if (jobj.has("Paycode")) {
						m_cinfo.payCode = jobj.getString("Paycode");
					}
					lstCinfo.add(m_cinfo);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return lstCinfo;
	}

	// Returns the middle 16 hex characters of the MD5 digest
	private static String md5Short(String string) {
		// Returns an empty string if MD5 is unavailable; the input bytes use the platform default
		// charset.
		byte[] hash;
		String shortResult = "";

		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			md.update(string.getBytes());
			hash = md.digest();

			StringBuffer hexString = new StringBuffer("");
			for (int i = 0; i < hash.length; i++) {
				// Each byte is moved into 0..255 and written as two lowercase hex digits: -1
				// becomes 255 and "ff", and 10 becomes "0a". So 16 bytes give 32 characters.
				int value = hash[i];
				if (value < 0) {
					value += 256;
				}
				if (value < 16)
					hexString.append("0");
				hexString.append(Integer.toHexString(value));
			}

			String md5Result = hexString.toString();
			// Characters 8 to 23 keep digest bytes 4 to 11.
			shortResult = md5Result.substring(8, 24);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}

		return shortResult;
	}

}
