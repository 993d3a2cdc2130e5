package cn.evledex.subscribe.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import cn.evledex.subscribe.activity.SmsShareActivity;
import cn.evledex.subscribe.model.ArticleEntry;
import cn.evledex.subscribe.model.PeriodicalInfo;
import cn.evledex.subscribe.model.ShareInfo2;
import cn.evledex.subscribe.plugin.biz.cache.model.Article;
import cn.evledex.subscribe.view.ShareDialog;
import cn.evledex.subscribe.view.ShareSelectListener;

import com.sina.weibo.net.WeiboException;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import mail139.mpost.wxapi.ShareTarget;
import mail139.mpost.wxapi.WXUtil;

/**
 * 分享工具类：分享文本的拼装、分享框、各渠道（新浪微博、邮件、短信、微信）的分享和新浪微博授权。
 */
public class ShareUtils {
	private static final String TAG = "ShareUtils";
	/** 没有文章链接时带上的应用下载地址 */
	private static final String DEFAULT_LINK = "http://mpost.mail.example/";
	private static final String SINA_APP_KEY = "YOUR_SINA_APP_KEY";
	private static final String SINA_REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";
	private static final String SINA_API = "https://api.weibo.com/2/";
	/** 微博正文的最大长度 */
	private static final int WEIBO_MAX_LENGTH = 140;
	/** 邮件分享文章时写信页的类型 */
	private static final int COMPOSE_ARTICLE = 5;

	/**
	 * 微博分享文本："[标题] 来源 其他"，空的部分略去，超过140字时截断。
	 */
	public static String buildTextWithSummary(String title, String source,
			String extra) {
		StringBuilder sb = new StringBuilder();
		sb.append("[").append(title == null ? "" : title).append("]");
		if (!TextUtils.isEmpty(source)) {
			sb.append(" ").append(source);
		}
		if (!TextUtils.isEmpty(extra)) {
			sb.append(" ").append(extra);
		}
		if (sb.length() > WEIBO_MAX_LENGTH) {
			return sb.substring(0, WEIBO_MAX_LENGTH - 3) + "...";
		}
		return sb.toString();
	}

	/**
	 * 短信分享文本：标题加链接，没有链接时用应用下载地址。
	 */
	public static String buildLinkText(String title, String link) {
		return "[" + (title == null ? "" : title) + "] 链接: "
				+ (TextUtils.isEmpty(link) ? DEFAULT_LINK : link) + " 分享自云邮局APP";
	}

	/**
	 * 微信分享文本：标题换行后接链接，没有链接时用应用下载地址。
	 */
	public static String buildShareTextWithLink(String title, String link) {
		return (title == null ? "" : title) + "\n"
				+ (TextUtils.isEmpty(link) ? DEFAULT_LINK : link);
	}

	/**
	 * 去掉html标记，得到纯文本。
	 */
	public static String plainText(String html) {
		if (html == null) {
			return null;
		}
		return Html.fromHtml(html).toString().trim();
	}

	/**
	 * 服务号文章的分享框
	 */
	public static ShareDialog createShareViewForCard(final Activity activity,
			final ShareInfo2 shareInfo, int top, final Article article) {
		ShareDialog dialog = new ShareDialog(activity, Gravity.TOP, top, 0, false);
		dialog.setOnShareTargetSelectedListener(new ShareSelectListener() {
			@Override
			public void onShareSelected(ShareTarget target) {
				if (article != null && TextUtils.isEmpty(shareInfo.imagePath)
						&& !TextUtils.isEmpty(article.imageUrl)
						&& ContentStorage.isCachedImage(article.imageUrl)) {
					shareInfo.imagePath = ContentStorage.getCachePath(article.imageUrl);
				}
				shareByChannel(activity, target, shareInfo, COMPOSE_ARTICLE);
			}
		});
		return dialog;
	}

	/**
	 * 栏目文章的分享框
	 */
	public static ShareDialog createShareViewForContent(Activity activity,
			ShareInfo2 shareInfo, int top, PeriodicalInfo item) {
		ShareDialog dialog = new ShareDialog(activity, Gravity.TOP, top, 0, false);
		dialog.setOnShareTargetSelectedListener(new HeadlineShareListener(activity,
				shareInfo, item));
		return dialog;
	}

	/**
	 * 杂志文章的分享框
	 */
	public static ShareDialog createShareViewForNote(Activity activity,
			ShareInfo2 shareInfo, int top, ArticleEntry item) {
		ShareDialog dialog = new ShareDialog(activity, Gravity.TOP, top, 0, false);
		dialog.setOnShareTargetSelectedListener(new NoteShareListener(activity,
				shareInfo, item));
		return dialog;
	}

	/**
	 * 分享栏目文章：文章的封面图已缓存时作为微博配图。文章总是以分享文章的方式（类型5）写信，
	 * fromTag（调用方传明信片的7）不用于文章。
	 */
	public static void shareByChannelWithContent(Context context,
			ShareTarget target, ShareInfo2 shareInfo, int fromTag,
			PeriodicalInfo item) {
		if (item != null) {
			useCachedImage(shareInfo, item.imageUrl);
			useCachedImage(shareInfo, item.cover);
		}
		shareByChannel(context, target, shareInfo, COMPOSE_ARTICLE);
	}

	/**
	 * 分享杂志文章，同shareByChannelWithContent。
	 */
	public static void shareByChannelWithNote(Context context,
			ShareTarget target, ShareInfo2 shareInfo, int fromTag,
			ArticleEntry item) {
		if (item != null) {
			if (TextUtils.isEmpty(shareInfo.imagePath)
					&& !TextUtils.isEmpty(item.imageFilePath)
					&& new File(item.imageFilePath).exists()) {
				shareInfo.imagePath = item.imageFilePath;
			}
			useCachedImage(shareInfo, item.imageUrl);
		}
		shareByChannel(context, target, shareInfo, COMPOSE_ARTICLE);
	}

	private static void useCachedImage(ShareInfo2 shareInfo, String url) {
		if (TextUtils.isEmpty(shareInfo.imagePath) && !TextUtils.isEmpty(url)
				&& ContentStorage.isCachedImage(url)) {
			shareInfo.imagePath = ContentStorage.getCachePath(url);
		}
	}

	/**
	 * 按所选渠道分享。fromTag是邮件分享时写信页的类型（7：明信片，图片作为附件）。
	 */
	public static void shareByChannel(Context context, ShareTarget target,
			ShareInfo2 shareInfo, int fromTag) {
		if (target == null || shareInfo == null) {
			return;
		}
		String imagePath = firstNotEmpty(shareInfo.localPath, shareInfo.filePath,
				shareInfo.wxImagePath, shareInfo.imagePath, shareInfo.cachePath);
		boolean isImage = "wx_image_path".equals(shareInfo.type)
				|| "wx_image_path".equals(shareInfo.shareType);
		switch (PlatformSwitchMap.$SwitchMap$mail139$mpost$wxapi$ShareTarget[target.ordinal()]) {
		case 1: // 新浪微博
			String weiboText = firstNotEmpty(shareInfo.summary, shareInfo.text,
					shareInfo.title);
			if (!isSinaLoggedIn(context)) {
				AnalyticsReporter.reportStartBound(context, "contentshare", "sina");
				authorizeSina(context, new SinaWeiboAuthCallback(context, weiboText,
						imagePath), null, "contentshare");
			} else {
				try {
					postToWeibo(context, weiboText, imagePath, null, null);
				} catch (WeiboException e) {
					e.printStackTrace();
					CacheUtils.showToast(context, "分享失败", false);
				}
			}
			break;
		case 2: // 邮件
			if (shareInfo.subject == null) {
				shareInfo.subject = shareInfo.title;
			}
			if (fromTag == 7 && shareInfo.attachmentInfo == null) {
				shareInfo.attachmentInfo = imagePath;
			}
			ActivityNavigator.share(context, shareInfo, fromTag);
			break;
		case 3: // 短信
			if (!CacheUtils.isSimReady(context)) {
				CacheUtils.showToast(context, "检测不到SIM卡,无法分享", true);
				return;
			}
			shareBySms(context, firstNotEmpty(shareInfo.smsContent, shareInfo.linkText,
					shareInfo.text, shareInfo.summary, shareInfo.title));
			break;
		case 4: // 微信好友
		case 5: // 微信朋友圈
			boolean timeline = target == ShareTarget.TIMLINE;
			if (isImage && imagePath != null) {
				WXUtil.shareImagePath(context, imagePath, timeline);
			} else {
				WXUtil.shareText(context, firstNotEmpty(shareInfo.shareText,
						shareInfo.linkText, shareInfo.summary, shareInfo.title), timeline);
			}
			break;
		default:
			CacheUtils.showToast(context, "暂不支持该分享方式", true);
			break;
		}
	}

	private static String firstNotEmpty(String... texts) {
		for (String text : texts) {
			if (!TextUtils.isEmpty(text)) {
				return text;
			}
		}
		return null;
	}

	/**
	 * 打开短信分享页，text作为短信内容
	 */
	public static void shareBySms(Context context, String text) {
		Intent intent = new Intent(context, SmsShareActivity.class);
		intent.putExtra("share_data", text);
		if (!(context instanceof Activity)) {
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		context.startActivity(intent);
	}

	private static SharedPreferences getTokenPrefs() {
		return SharedPrefsUtil.getPrefs("token", Context.MODE_PRIVATE);
	}

	/**
	 * 新浪微博的授权是否有效（有token且未过期）
	 */
	public static boolean isSinaLoggedIn(Context context) {
		SharedPreferences prefs = getTokenPrefs();
		if (TextUtils.isEmpty(prefs.getString("token_sina", ""))) {
			return false;
		}
		long expiresAt = prefs.getLong("expires_at_sina", 0);
		return expiresAt == 0 || System.currentTimeMillis() < expiresAt;
	}

	/**
	 * 清除新浪微博的授权，并把绑定标记置为未绑定
	 */
	public static void clearSinaToken(Context context, SharedPreferences preferences) {
		getTokenPrefs().edit().remove("token_sina").remove("expires_in_sina")
				.remove("expires_at_sina").commit();
		preferences.edit().putInt("sinaWeibo", 0).commit();
	}

	/**
	 * 退出登录或删除帐户数据时，清除分享帐号的授权
	 */
	public static void clearShareCaches(Context context) {
		clearSinaToken(context, SharedPrefsUtil.getPrefs(context.getPackageName()
				+ "_preferences", Context.MODE_PRIVATE));
	}

	/**
	 * 在网页中进行新浪微博授权（OAuth2）。成功后保存token，向handler发送消息1，再交给callback。
	 */
	public static void authorizeSina(final Context context,
			final AuthResultCallback callback, final Handler handler,
			final String comeFrom) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		WebView webView = new WebView(context);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				if (!url.startsWith(SINA_REDIRECT_URL)) {
					return false;
				}
				dialog.dismiss();
				// 授权结果在重定向地址的片段中：access_token=...&expires_in=...
				Uri result = Uri.parse(SINA_REDIRECT_URL + "?" + url.replaceFirst("^[^#?]*[#?]", ""));
				String token = result.getQueryParameter("access_token");
				String expiresIn = result.getQueryParameter("expires_in");
				if (TextUtils.isEmpty(token)) {
					CacheUtils.showToast(context, "新浪微博授权失败", true);
					return true;
				}
				saveSinaToken(token, expiresIn);
				AnalyticsReporter.reportBoundSucceed(context, comeFrom, "sina");
				if (handler != null) {
					handler.sendEmptyMessage(1);
				}
				if (callback != null) {
					callback.onAuthResult(token, expiresIn);
				}
				return true;
			}
		});
		webView.loadUrl("https://api.weibo.com/oauth2/authorize?client_id=" + SINA_APP_KEY
				+ "&response_type=token&display=mobile&redirect_uri="
				+ Uri.encode(SINA_REDIRECT_URL));
		dialog.setContentView(webView);
		dialog.show();
	}

	static void saveSinaToken(String token, String expiresIn) {
		long expiresAt = 0;
		try {
			expiresAt = System.currentTimeMillis() + Long.parseLong(expiresIn) * 1000;
		} catch (NumberFormatException e) {
			Log.w(TAG, "no expires_in: " + expiresIn);
		}
		getTokenPrefs().edit().putString("token_sina", token)
				.putString("expires_in_sina", expiresIn == null ? "" : expiresIn)
				.putLong("expires_at_sina", expiresAt).commit();
	}

	/**
	 * 发一条新浪微博，picPath是本地图片（可为空）。token为空时用保存的授权。请求在后台线程中发出。
	 */
	public static void postToWeibo(final Context context, final String text,
			final String picPath, String token, String expiresIn)
			throws WeiboException {
		if (TextUtils.isEmpty(token)) {
			token = getTokenPrefs().getString("token_sina", "");
		}
		if (TextUtils.isEmpty(token)) {
			throw new WeiboException("新浪微博未授权");
		}
		if (TextUtils.isEmpty(text)) {
			throw new WeiboException("分享内容为空");
		}
		final String accessToken = token;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					int code = sendWeibo(text, picPath, accessToken);
					Log.i(TAG, "weibo status " + code);
					if (code != HttpURLConnection.HTTP_OK) {
						throw new Exception("weibo status " + code);
					}
				} catch (Exception e) {
					Log.e(TAG, "weibo failed", e);
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						@Override
						public void run() {
							CacheUtils.showToast(context, "分享失败", false);
						}
					});
				}
			}
		}).start();
	}

	private static int sendWeibo(String text, String picPath, String token)
			throws Exception {
		boolean withPic = picPath != null && new File(picPath).isFile();
		HttpURLConnection conn = (HttpURLConnection) new URL(SINA_API
				+ (withPic ? "statuses/upload.json" : "statuses/update.json"))
				.openConnection();
		conn.setConnectTimeout(20000);
		conn.setReadTimeout(20000);
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		try {
			if (!withPic) {
				conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
				DataOutputStream out = new DataOutputStream(conn.getOutputStream());
				out.write(("access_token=" + URLEncoder.encode(token, "UTF-8") + "&status="
						+ URLEncoder.encode(text, "UTF-8")).getBytes("UTF-8"));
				out.close();
			} else {
				String boundary = "7cd4a6d158c";
				conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
				DataOutputStream out = new DataOutputStream(conn.getOutputStream());
				try {
					String head = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"access_token\"\r\n\r\n"
							+ token + "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"status\"\r\n\r\n"
							+ text + "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"pic\"; filename=\""
							+ new File(picPath).getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n";
					out.write(head.getBytes("UTF-8"));
					InputStream in = new FileInputStream(picPath);
					try {
						byte[] buffer = new byte[1024];
						int count;
						while ((count = in.read(buffer)) != -1) {
							out.write(buffer, 0, count);
						}
					} finally {
						in.close();
					}
					out.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
				} finally {
					out.close();
				}
			}
			return conn.getResponseCode();
		} finally {
			conn.disconnect();
		}
	}
}
