/*
 * Static helpers that each build an explicit Intent for one screen, fill it with extras under
 * string keys, and then start it; the create methods instead return the Intent unstarted.
 * Receiving activities read those same keys, so a key's spelling and its value type here must
 * match the reader. Most helpers accept any Context, but the ones that call startActivityForResult
 * or overridePendingTransition cast it to Activity and need one. Many later methods only forward
 * to an earlier helper, so changing the extras of a base helper changes every alias that calls it.
 */
package cn.evledex.subscribe.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.evledex.calendar.ui.MonthActivity;
import cn.evledex.framework.contacts.ContactItem;
import cn.evledex.subscribe.activity.AccountManagerActivity;
import cn.evledex.subscribe.activity.BillDetailActivity;
import cn.evledex.subscribe.activity.ColumnCategoryActivity;
import cn.evledex.subscribe.activity.ColumnSubscribeActivity;
import cn.evledex.subscribe.activity.ContactDetailActivity;
import cn.evledex.subscribe.activity.ContactMultiSelectActivity;
import cn.evledex.subscribe.activity.ContactSearchActivity;
import cn.evledex.subscribe.activity.ContentDetailActivity;
import cn.evledex.subscribe.activity.ContentIMGDetailActivity;
import cn.evledex.subscribe.activity.ContentIMGViewPage;
import cn.evledex.subscribe.activity.ContentListActivity;
import cn.evledex.subscribe.activity.ContentServiceDetailActivity;
import cn.evledex.subscribe.activity.ContentServiceMediaActivity;
import cn.evledex.subscribe.activity.FromConnectActivity;
import cn.evledex.subscribe.activity.GuideActivity;
import cn.evledex.subscribe.activity.HeContactActivity;
import cn.evledex.subscribe.activity.HeContactDetailActivity;
import cn.evledex.subscribe.activity.ImageScreenActivity;
import cn.evledex.subscribe.activity.LoginActivity;
import cn.evledex.subscribe.activity.MagazineContentDetailActivity;
import cn.evledex.subscribe.activity.MagazineContentListActivity;
import cn.evledex.subscribe.activity.MagazineHtmlContentActivity;
import cn.evledex.subscribe.activity.MagazineIMGViewPage;
import cn.evledex.subscribe.activity.MainActivity;
import cn.evledex.subscribe.activity.MyFavoritesActivity;
import cn.evledex.subscribe.activity.OfflineDownManagerActivity;
import cn.evledex.subscribe.activity.OfflineDownloadActivity;
import cn.evledex.subscribe.activity.PayWebViewActivity;
import cn.evledex.subscribe.activity.ReportResultActivity;
import cn.evledex.subscribe.activity.ServiceActivity;
import cn.evledex.subscribe.activity.Setting;
import cn.evledex.subscribe.activity.SubscribeDetailActivity;
import cn.evledex.subscribe.contact.hecontact.HeContactInfo;
import cn.evledex.subscribe.model.ContentImageItem;
import cn.evledex.subscribe.model.DataResult;
import cn.evledex.subscribe.model.PluginBundle;
import cn.evledex.subscribe.model.ShareInfo2;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.plugin.biz.activity.BizListActivity;
import cn.evledex.subscribe.plugin.biz.cache.model.Article;
import cn.evledex.subscribe.plugin.biz.cache.model.ColumnArticles;
import cn.evledex.subscribe.plugin.mail.activity.ComposeActivity;
import cn.evledex.subscribe.plugin.mail.activity.MailSettingActivity;
import cn.evledex.subscribe.plugin.mail.activity.TKComposeActivity;
import cn.evledex.subscribe.plugin.mail.activity.TKMailMessageListActivity;
import cn.evledex.subscribe.plugin.mail.db.entity.MailInfo;
import cn.evledex.subscribe.plugin.postcard.activity.PostcardMainActivity;
import cn.evledex.subscribe.plugin.qrcode.CaptureActivity;
import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;

import java.util.ArrayList;
import java.util.List;

/**
 * Helpers that start the app's activities.
 */
public class ActivityNavigator {

	public static void openAccountManager(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, AccountManagerActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Opens the subscription screen preset to a fixed category: the id goes as a String and the
	 * type as an int, the same id and type that openMyService sends, while openMyMagazine and
	 * openColumnCategory send other id and type pairs.
	 */
	public static void openColumnSubscribe(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, ColumnSubscribeActivity.class);
		intent.putExtra("categoryid", "2000000000");
		intent.putExtra("categoryname", "生活服务");
		intent.putExtra("categorytype", 2);
		context.startActivity(intent);
	}

	/**
	 * Full content detail launch: the whole DataResult goes under contentInfoList together with
	 * the column, periodical, item, location and position values; the Simple and WithPosition
	 * variants send subsets of these keys, and a key they leave out is simply absent from the
	 * Intent.
	 */
	public static void openContentDetail(Context context, String comfrom,
			int columnId, int periodicalId, int itemId, int itemLocation,
			DataResult dataResult, int position) {

		Intent intent = new Intent(context, ContentDetailActivity.class);
		intent.putExtra("contentInfoList", dataResult);
		intent.putExtra("columnId", columnId);
		intent.putExtra("comfrom", comfrom);
		intent.putExtra("periodicalId", periodicalId);
		intent.putExtra("itemId", itemId);
		intent.putExtra("itemLocation", itemLocation);
		intent.putExtra("position", position);
		context.startActivity(intent);
	}

	/**
	 * Sends only columnId, comfrom and itemId with the list; periodicalId, itemLocation and
	 * position are not set.
	 */
	public static void openContentDetailSimple(Context context, String comfrom,
			int columnId, int itemId, DataResult dataResult) {

		Intent intent = new Intent(context, ContentDetailActivity.class);
		intent.putExtra("contentInfoList", dataResult);
		intent.putExtra("columnId", columnId);
		intent.putExtra("comfrom", comfrom);
		intent.putExtra("itemId", itemId);
		context.startActivity(intent);
	}

	/**
	 * Like openContentDetailSimple but adds selectedWrapedPosition, a key the full variant does
	 * not send.
	 */
	public static void openContentDetailWithPosition(Context context,
			String comfrom, int columnId, int itemId, DataResult dataResult,
			int wrapedPosition) {

		Intent intent = new Intent(context, ContentDetailActivity.class);
		intent.putExtra("contentInfoList", dataResult);
		intent.putExtra("columnId", columnId);
		intent.putExtra("comfrom", comfrom);
		intent.putExtra("itemId", itemId);
		intent.putExtra("selectedWrapedPosition", wrapedPosition);
		context.startActivity(intent);
	}

	/**
	 * Same extras as openContentDetail, sent to the image detail screen instead.
	 */
	public static void openContentImageDetail(Context context, String comfrom,
			int columnId, int periodicalId, int itemId, int itemLocation,
			DataResult dataResult, int position) {

		Intent intent = new Intent(context, ContentIMGDetailActivity.class);
		intent.putExtra("contentInfoList", dataResult);
		intent.putExtra("columnId", columnId);
		intent.putExtra("comfrom", comfrom);
		intent.putExtra("periodicalId", periodicalId);
		intent.putExtra("itemId", itemId);
		intent.putExtra("itemLocation", itemLocation);
		intent.putExtra("position", position);
		context.startActivity(intent);
	}

	/**
	 * Image detail without periodicalId or itemLocation; position is still sent.
	 */
	public static void openContentImageDetailSimple(Context context,
			String comfrom, int columnId, int itemId, DataResult dataResult,
			int position) {

		Intent intent = new Intent(context, ContentIMGDetailActivity.class);
		intent.putExtra("contentInfoList", dataResult);
		intent.putExtra("columnId", columnId);
		intent.putExtra("comfrom", comfrom);
		intent.putExtra("itemId", itemId);
		intent.putExtra("position", position);
		context.startActivity(intent);
	}

	/**
	 * columnId is stored under keyId rather than columnId, so the pager must read that key; the
	 * list parameter is an ArrayList, which lets it go in through the Serializable overload of
	 * putExtra.
	 */
	public static void openContentImageViewPager(Context context, int columnId,
			int currentIndex, String shareSubject, String summary,
			String shareSourceLink,
			ArrayList<ContentImageItem> contentImageItems) {

		Intent imgintent = new Intent(context, ContentIMGViewPage.class);
		imgintent.putExtra("keyId", columnId);
		imgintent.putExtra("shareSubject", shareSubject);
		imgintent.putExtra("summary", summary);
		imgintent.putExtra("shareSourceLink", shareSourceLink);
		imgintent.putExtra("currentIndex", currentIndex);
		imgintent.putExtra("contentImageItems", contentImageItems);
		context.startActivity(imgintent);
	}

	/**
	 * The SubscribeInfo goes under columnbaseinfo; openContentServiceDetail uses the same key for
	 * a PluginBundle, so the key alone does not tell a receiver which type it holds.
	 */
	public static void openContentList(Context context,
			SubscribeInfo subscribeInfo) {
		Intent intent = new Intent();
		intent.putExtra("columnbaseinfo", subscribeInfo);
		intent.setClass(context, ContentListActivity.class);
		context.startActivity(intent);
	}

	public static void openContactDetail(Context context, int position,
			ContactItem item) {
		// A position of -1 is sent as 0, so the detail screen never receives -1; any other value,
		// including other negatives, passes through unchanged.
		if (position == -1)
			position = 0;
		Intent intent = new Intent();
		intent.setClass(context, ContactDetailActivity.class);
		intent.putExtra("position", position);
		intent.putExtra("contactInfo", item);
		context.startActivity(intent);
	}

	/**
	 * Starts the picker for a result: context must be an Activity or the cast throws
	 * ClassCastException, and the result returns to that Activity's onActivityResult under
	 * requestCode.
	 */
	public static void openContactMultiSelect(Context context, int requestCode) {
		Intent intent = new Intent();
		intent.setClass(context, ContactMultiSelectActivity.class);
		((Activity) context).startActivityForResult(intent, requestCode);
	}

	/**
	 * The contact goes under the generic key data, which openPayWebView and openTKCompose also use
	 * for different value types.
	 */
	public static void openHeContactDetail(Context context,
			HeContactInfo heInfo, int position) {
		Intent intent = new Intent(context, HeContactDetailActivity.class);
		intent.putExtra("data", heInfo);
		intent.putExtra("position", position);
		context.startActivity(intent);
	}

	public static void openSubscribeDetail(Context context, int columnid) {
		Intent intent = new Intent(context, SubscribeDetailActivity.class);
		intent.putExtra("columnid", columnid);
		context.startActivity(intent);
	}

	public static void openMagazineContentDetail(Context context,
			int columnId, int itemId, int magazineContentListIndex,
			boolean magazinepreview, String comfrom, boolean flip,
			DataResult dataResult, int position) {
		// The content list travels as contentInfoList as in openContentDetail; flip is not put in
		// the intent and only chooses the transition below.
		Intent i = new Intent(context, MagazineContentDetailActivity.class);
		i.putExtra("contentInfoList", dataResult);
		i.putExtra("columnId", columnId);
		i.putExtra("itemId", itemId);
		i.putExtra("magazineContentListIndex", magazineContentListIndex);
		i.putExtra("magazinepreview", magazinepreview);
		i.putExtra("comfrom", comfrom);
		i.putExtra("position", position);
		// The transition is set after startActivity because overridePendingTransition applies to
		// the launch just requested, and its cast means context must be an Activity.
		context.startActivity(i);

		// enter and exit animation resources
		int in = 2130968587;
		int out = 2130968591;

		// flip swaps in the second pair of enter and exit animations; without it the first pair
		// assigned above stays.
		if (flip) {
			in = 2130968590;
			out = 2130968588;
		}
		((Activity) context).overridePendingTransition(in, out);
	}

	/**
	 * Extras are packed into a Bundle and merged with putExtras; magazineId carries columnId, the
	 * same key createMagazineContentListIntent sets.
	 */
	public static void openMagazineContentListWithUpdate(Context context,
			int columnId, boolean isupdate, int magazineLatestitemId) {
		Intent intent = new Intent(context, MagazineContentListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("magazineId", columnId);
		bundle.putBoolean("magazineItemUpdate", isupdate);
		bundle.putInt("latestMagazineItemId", magazineLatestitemId);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Same as openMagazineContentListWithUpdate plus magazineItemIsPicture, passed as a String
	 * rather than a boolean.
	 */
	public static void openMagazineContentListWithPicture(Context context,
			int columnId, boolean isupdate, int magazineLatestitemId,
			String isPicture) {
		Intent intent = new Intent(context, MagazineContentListActivity.class);
		Bundle bundle = new Bundle();
		bundle.putInt("magazineId", columnId);
		bundle.putBoolean("magazineItemUpdate", isupdate);
		bundle.putInt("latestMagazineItemId", magazineLatestitemId);
		bundle.putString("magazineItemIsPicture", isPicture);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void openHeContact(Context context) {
		Intent intent = new Intent(context, HeContactActivity.class);
		context.startActivity(intent);
	}

	/**
	 * comfrom is a boolean here while other helpers put comfrom as a String, so the reader must
	 * use the getter matching this caller.
	 */
	public static void openGuide(Context context, boolean comfrom) {
		Intent intent = new Intent(context, GuideActivity.class);
		intent.putExtra("comfrom", comfrom);
		context.startActivity(intent);
	}

	public static void openSetting(Context context) {
		Intent intent = new Intent(context, Setting.class);
		context.startActivity(intent);
	}

	public static void openMain(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Adds no flags, so it launches MainActivity exactly as openMain does.
	 */
	public static void backToMain(Context context) {
		Intent intent = new Intent(context, MainActivity.class);
		context.startActivity(intent);
	}

	/**
	 * Uses the upper-case key COMFROM, unlike the lower-case comfrom used by other helpers.
	 */
	public static void openMainWithFrom(Context context, String from) {
		Intent intent = new Intent(context, MainActivity.class);
		intent.putExtra("COMFROM", from);
		context.startActivity(intent);
	}

	/**
	 * isAutoLogin is stored under hasLogin; openLoginWithUser and openLoginWithName send only
	 * userName, so hasLogin is absent there.
	 */
	public static void openLogin(Context context, String userName,
			boolean isAutoLogin) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("userName", userName);
		intent.putExtra("hasLogin", isAutoLogin);
		context.startActivity(intent);
	}

	public static void openLoginWithUser(Context context, String username) {
		Intent intent = new Intent(context, LoginActivity.class);
		intent.putExtra("userName", username);
		context.startActivity(intent);
	}

	public static void openLoginWithName(Context context, String userName) {
		Intent intent2 = new Intent(context, LoginActivity.class);
		intent2.putExtra("userName", userName);
		context.startActivity(intent2);
	}

	public static void openImageScreen(Context context) {
		Intent intent = new Intent(context, ImageScreenActivity.class);
		context.startActivity(intent);
	}

	public static void openReportResult(Context context, boolean isSuccess) {
		Intent intent = new Intent();
		intent.putExtra("isSuccess", isSuccess);
		intent.setClass(context, ReportResultActivity.class);
		context.startActivity(intent);
	}

	public static void openMonth(Context context) {
		Intent intent = new Intent(context, MonthActivity.class);
		context.startActivity(intent);
	}

	public static void openPostcardMain(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, PostcardMainActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 打开电子明信片主界面
	 */
	public static void openPostcard(Context context) {
		openPostcardMain(context);
	}

	public static void openContentServiceDetail(Context context,
			Article colunmArticle, List<ColumnArticles> childColume,
			int position, int columnId) {
		// The bundle is built before the type check, so for an unsupported contentType it is
		// created and discarded without any activity starting.
		Intent intent = new Intent();
		intent.putExtra("columnbaseinfo", new PluginBundle(colunmArticle,
				childColume, position, columnId));

		// types 0 and 3 open the detail page, 1 and 2 the media page
		if (colunmArticle.contentType == 0
				|| colunmArticle.contentType == 3) {
			intent.setClass(context, ContentServiceDetailActivity.class);
		} else if (colunmArticle.contentType == 1
				|| colunmArticle.contentType == 2) {
			intent.setClass(context, ContentServiceMediaActivity.class);
		} else {
			// Any contentType outside 0 to 3 returns here and nothing starts; for example type 4
			// is silently ignored.
			return;
		}
		context.startActivity(intent);
	}

	public static void openCompose(Context context, ShareInfo2 shareInfo,
			int fromTag) {
		Intent intent = new Intent(context, ComposeActivity.class);

		// The share data is wrapped in a fresh MailInfo and put as a Serializable under mailinfo,
		// with fromTag under type, so the compose screen receives the share and its source
		// together.
		MailInfo mailInfo = new MailInfo();
		mailInfo.shareInfo = shareInfo;

		Bundle bundle = new Bundle();
		bundle.putSerializable("mailinfo", mailInfo);
		bundle.putInt("type", fromTag);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	public static void openPayWebView(Context context, String url,
			int requestCode) {
		// Requires an Activity for the result cast; the url travels under data and the outcome
		// comes back to onActivityResult with requestCode.
		Intent payintent = new Intent(context, PayWebViewActivity.class);
		payintent.putExtra("data", url);
		((Activity) context).startActivityForResult(payintent, requestCode);
	}

	public static void openTKCompose(Context context, ContactItem item) {
		// Nothing starts unless a default account exists and has an email; the account is passed
		// by its UUID rather than the object, with ACTION_SEND set and the contact under data.
		Account account = AccountRepository.getInstance(context).getDefaultAccount();
		if (account == null || account.getEmail() == null) {
			return;
		}
		Intent intent = new Intent(context, TKComposeActivity.class);
		intent.putExtra("data", item);
		intent.putExtra("account", account.getUuid());
		intent.setAction(Intent.ACTION_SEND);
		context.startActivity(intent);
	}

	/**
	 * 打开邮件设置
	 * 
	 * @param context
	 */
	public static void openMailSetting(Context context, String from) {
		Intent intent = new Intent(context, MailSettingActivity.class);
		// Differs from openMailSettings only by the comfrom extra.
		intent.putExtra("comfrom", from);
		context.startActivity(intent);
	}

	/**
	 * 打开离线访问
	 * 
	 * @param context
	 */
	public static void openOfflineDownload(Context context) {
		Intent intent = new Intent(context, OfflineDownloadActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 打开离线管理
	 * 
	 * @param context
	 */
	public static void openOfflineManager(Context context) {
		Intent intent = new Intent(context, OfflineDownManagerActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 打开我的收藏
	 * 
	 * @param context
	 */
	public static void openMyFavorites(Context context) {
		Intent intent = new Intent(context, MyFavoritesActivity.class);
		context.startActivity(intent);
	}

	public static void openMagazineImageViewPager(Context context, int columnId,
			int currentIndex, String shareSubject, String summary,
			String shareSourceLink,
			ArrayList<ContentImageItem> contentImageItems, int itemId) {

		// Only itemId, currentIndex and the image list go into the intent; the log below reads
		// contentImageItems.get(0), so the list must be non-null and non-empty or this throws
		// before the activity starts.
		Intent imgintent = new Intent(context, MagazineIMGViewPage.class);
		imgintent.putExtra("itemId", itemId);
		Log.i("contentToPic", "keyId =" + columnId + "; currentIndex ="
				+ currentIndex + "; shareTitle =" + shareSubject
				+ "; summary =" + summary + "; shareSourceLink ="
				+ shareSourceLink + "; url =" + contentImageItems.get(0).imageUrl);
		imgintent.putExtra("currentIndex", currentIndex);
		imgintent.putExtra("contentImageItems", contentImageItems);
		context.startActivity(imgintent);
	}

	public static void openMagazineHtmlContent(Context context,
			int columnId, int itemId, int magazineContentListIndex,
			boolean magazinepreview, String comfrom, boolean flip,
			DataResult dataResult, String html) {
		// Same launch and transition steps as openMagazineContentDetail, but sends the html string
		// and no position extra.
		Intent i = new Intent(context, MagazineHtmlContentActivity.class);
		i.putExtra("contentInfoList", dataResult);
		i.putExtra("columnId", columnId);
		i.putExtra("itemId", itemId);
		i.putExtra("magazineContentListIndex", magazineContentListIndex);
		i.putExtra("magazinepreview", magazinepreview);
		i.putExtra("comfrom", comfrom);
		i.putExtra("html", html);
		context.startActivity(i);

		// enter and exit animation resources
		int in = 2130968587;
		int out = 2130968591;
		if (flip) {
			in = 2130968590;
			out = 2130968588;
		}
		((Activity) context).overridePendingTransition(in, out);
	}

	/**
	 * 显示邮件主页
	 * 
	 * @param context
	 */
	public static void openTKMailMessageList(Context context) {
		Intent intent = new Intent(context, TKMailMessageListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 显示邮件主页
	 * 
	 * @param context
	 */
	public static Intent createTKMailMessageListIntent(Context context) {
		// Returns the intent without starting it, leaving the launch to the caller; it carries the
		// same target as openTKMailMessageList.
		Intent intent = new Intent(context, TKMailMessageListActivity.class);
		return intent;
	}

	/**
	 * Same extras as openBizList, returned unstarted.
	 */
	public static Intent createBizListIntent(Context context, int columnId) {
		Intent intent = new Intent(context, BizListActivity.class);
		intent.putExtra("columnId", columnId);
		return intent;
	}

	/**
	 * Only magazineId is set, so magazineItemUpdate and latestMagazineItemId are absent compared
	 * with openMagazineContentListWithUpdate.
	 */
	public static Intent createMagazineContentListIntent(Context context,
			int columnId) {

		Intent intent = new Intent(context, MagazineContentListActivity.class);
		intent.putExtra("magazineId", columnId);

		return intent;
	}

	/**
	 * Show biz list
	 * 
	 * @param context
	 * @param columnId
	 */
	public static void openBizList(Context context, int columnId) {
		Intent intent = new Intent(context, BizListActivity.class);
		intent.putExtra("columnId", columnId);
		context.startActivity(intent);
	}

	/**
	 * Run QR code scanner
	 * 
	 * @param context
	 */
	public static void openCapture(Context context) {
		Intent intent = new Intent(context, CaptureActivity.class);
		context.startActivity(intent);
	}

	public static void openService(Context context) {
		Intent intent = new Intent(context, ServiceActivity.class);
		context.startActivity(intent);

	}

	/**
	 * Shows the launcher's home screen.
	 */
	public static void goToHomeScreen(Context context) {
		// FLAG_ACTIVITY_NEW_TASK lets this start from a non-Activity context, and the HOME
		// category resolves to the installed launcher rather than a class in this app.
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_HOME);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		context.startActivity(intent);
	}

	/**
	 * 
	 * @param context
	 */
	public static void openMyService(Context context) {
		// Same category id and type as openColumnSubscribe, but opens FromConnectActivity.
		Intent intent = new Intent(context, FromConnectActivity.class);
		intent.putExtra("categoryid", "2000000000");
		intent.putExtra("categoryname", "我的服务");
		intent.putExtra("categorytype", 2);
		context.startActivity(intent);
	}

	/**
	 * 
	 * @param context
	 */
	public static void openMyMagazine(Context context) {
		// Category id 1000000000 pairs with type 1 here, just as 2000000000 pairs with type 2 in
		// openMyService.
		Intent intent = new Intent(context, FromConnectActivity.class);
		intent.putExtra("categoryid", "1000000000");
		intent.putExtra("categoryname", "我的报刊");
		intent.putExtra("categorytype", 1);
		context.startActivity(intent);
	}

	/**
	 * 
	 * @param context
	 */
	public static void openColumnCategory(Context context) {
		Intent intent = new Intent();
		intent.setClass(context, ColumnCategoryActivity.class);
		// Third preset pair: id 3000000000 with type 3.
		intent.putExtra("categoryid", "3000000000");
		intent.putExtra("categoryname", "报刊亭");
		intent.putExtra("categorytype", 3);
		context.startActivity(intent);
	}

	/**
	 * 
	 * @param context
	 */
	public static void openMailMessageListAlt(Context context) {
		// Same launch as openTKMailMessageList.
		Intent intent = new Intent(context, TKMailMessageListActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 通讯录搜索
	 * 
	 * @param context
	 */
	public static void openContactSearch(Context context) {
		Intent intent = new Intent(context, ContactSearchActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 查看用户帐单详细内容
	 * 
	 * @param context
	 * @param mid
	 * @param title
	 */
	public static void openBillDetail(Context context, String mid, String title) {
		Intent intent = new Intent();
		intent.setClass(context, BillDetailActivity.class);
		// The keys billdetail_mid and billdetail_tittle must be read with exactly this spelling.
		intent.putExtra("billdetail_mid", mid);
		intent.putExtra("billdetail_tittle", title);
		context.startActivity(intent);

	}

	/**
	 * 登录后进入主界面
	 */
	public static void openMainScreen(Context context) {
		openMain(context);
	}

	/**
	 * 打开服务号文章，按文章类型进入图文或音视频页
	 */
	public static void openServiceContent(Context context,
			Article colunmArticle, List<ColumnArticles> childColume,
			int position, int columnId) {
		openContentServiceDetail(context, colunmArticle, childColume,
				position, columnId);
	}

	/**
	 * 打开栏目的文章列表
	 */
	public static void openColumn(Context context, SubscribeInfo subscribeInfo) {
		openContentList(context, subscribeInfo);
	}

	/**
	 * 打开杂志的期刊列表
	 */
	public static void openMagazine(Context context, int columnId,
			boolean isupdate, int magazineLatestitemId) {
		// Forwards to the update variant, so magazineItemIsPicture is never sent from here.
		openMagazineContentListWithUpdate(context, columnId, isupdate,
				magazineLatestitemId);
	}

	/**
	 * 以邮件分享，fromTag标识分享来源
	 */
	public static void share(Context context, ShareInfo2 shareInfo, int fromTag) {
		openCompose(context, shareInfo, fromTag);
	}

	/**
	 * 打开栏目文章详情
	 */
	public static void openArticle(Context context, String comfrom,
			int columnId, int itemId, DataResult dataResult) {
		openContentDetailSimple(context, comfrom, columnId, itemId, dataResult);
	}

	/**
	 * 打开栏目文章详情，定位到列表中的第wrapedPosition项
	 */
	public static void openLevelArticle(Context context, String comfrom,
			int columnId, int itemId, DataResult dataResult, int wrapedPosition) {
		openContentDetailWithPosition(context, comfrom, columnId, itemId,
				dataResult, wrapedPosition);
	}

	/**
	 * 打开杂志文章详情
	 */
	public static void openMagazineArticle(Context context, int columnId,
			int itemId, int magazineContentListIndex, boolean magazinepreview,
			String comfrom, boolean flip, DataResult dataResult, int position) {
		openMagazineContentDetail(context, columnId, itemId,
				magazineContentListIndex, magazinepreview, comfrom, flip,
				dataResult, position);
	}

	/**
	 * 打开邮件设置
	 */
	public static void openMailSettings(Context context) {
		Intent intent = new Intent(context, MailSettingActivity.class);
		context.startActivity(intent);
	}

	/**
	 * 用默认帐号写新邮件；没有默认帐号时不做任何事
	 */
	public static void openTKMailCompose(Context context) {
		// Only a null account is checked here, while openTKCompose also requires an email; a
		// custom action is set instead of ACTION_SEND and no contact data is attached.
		Account account = AccountRepository.getInstance(context).getDefaultAccount();
		if (account == null) {
			return;
		}
		Intent intent = new Intent(context, TKComposeActivity.class);
		intent.putExtra("account", account.getUuid());
		intent.setAction("com.evledex.thinkmail.intent.action.COMPOSE");
		context.startActivity(intent);
	}

	/**
	 * 选择收件人，结果以requestCode返回给调用的Activity
	 */
	public static void startContactPicker(Context context, int requestCode) {
		// Inherits the Activity requirement of openContactMultiSelect.
		openContactMultiSelect(context, requestCode);
	}

}
