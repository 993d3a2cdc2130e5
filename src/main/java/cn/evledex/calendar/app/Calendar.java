/*
 * Holds the library's process-wide static setup and account state. Each of the three public init
 * entry points runs init, which records the context and package name, sets the database path, runs
 * the upgrader, builds the version string and then the HTTP proxy; the CY variant then stores
 * credentials from ConfigUtil and the YYJ variant registers a session callback and reads the
 * embedYYJ meta boolean. Credentials and session data go to PreferenceHelper, and userLoginAuth
 * sends an auth request through the proxy and stores session credentials on a "000" result.
 * Anything using ContextHolder.context, mPackageName or the proxy needs init to have run first.
 */
package cn.evledex.calendar.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;

import cn.evledex.calendar.comm.callback.EntityListener;
import cn.evledex.calendar.comm.callback.RequestEntity;
import cn.evledex.calendar.config.CalendarConstants;
import cn.evledex.calendar.database.dao.LabelDao;
import cn.evledex.calendar.database.model.Label;
import cn.evledex.calendar.net.entity.BaseEntity;
import cn.evledex.calendar.net.entity.UserLoginAuthEntity;
import cn.evledex.calendar.net.model.response.LoginResponse;
import cn.evledex.calendar.net.model.response.UserLoginAuthResponse;
import cn.evledex.calendar.parsers.UserLoginAuthParser;
import cn.evledex.calendar.upgrade.UpgradeLocator;
import cn.evledex.calendar.util.ConfigUtil;
import cn.evledex.calendar.util.PreferenceHelper;
import cn.evledex.library.base.ComponentRegistry;
import cn.evledex.library.config.LibraryConfig;
import cn.evledex.library.context.ContextHolder;
import cn.evledex.library.database.DaoManagerFactory;
import cn.evledex.library.util.LogUtil;
import cn.evledex.library.util.PackageUtil;
import cn.evledex.library.util.StringUtil;

import java.util.List;

public class Calendar
{
	private static final String TAG = "Calendar";
	//包名
	public static String mPackageName;
	//版本字符串
	private static String mVersion = null;
	//日历代理
	private static CalendarProxy mCalendarProxy;
	//是否嵌入YYJ
	public static boolean embedYYJ = false;
	//访问云会话过期广播
	public static String ACTION_SESSION_ERROR = "cn.evledex.calendar.action.SESSION_ERROR";
	//云会话过期回调
	public static SessionErrorCallback SESSION_ERROR_CALLBACK;
	/**
	 * Stored and returned as given; null until setFontUrl is called.
	 */
	private static String fontUrl = null;
	private static String notifyIconName;

	public static void close()
	{
		ComponentRegistry.clearAll();
	}

	/**
	 * Builds a separate proxy on each call, unlike getCalendarProxy; it reads mPackageName, so
	 * init must have run.
	 */
	public static CalendarProxy createCalendarProxy(Context context)
	{
		return new CalendarProxy(
				CalendarProxy
						.createHttpApi(getVersionString(context), false));
	}

	public static String getFontUrl()
	{
		return fontUrl;
	}

	public static String getNotifyIconName()
	{
		return notifyIconName;
	}

	/**
	 * 获取版本字符串;
	 */
	private static String getVersionString(Context context)
	{
		try
		{

			// Produces packageName:versionCode, e.g. package a.b with versionCode 7 gives "a.b:7";
			// a missing package is rethrown as an unchecked exception.
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(mPackageName, 0);
			return mPackageName + ":" + String.valueOf(packageInfo.versionCode);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			LogUtil.debug(TAG, "Could not retrieve package info", e);
			throw new RuntimeException(e);
		}
	}

	/**
	 * Plain initialization with no credentials and no session callback.
	 */
	public static void iniCalendarPE(Context context)
	{
		init(context);
	}


	private static void init(Context context)
	{
		//上下文
		ContextHolder.context = context;
		// The package name must be set before the database path and version string, which both
		// read it.
		mPackageName = context.getPackageName();

		LoginResponse.init(context);

		LogUtil.debug(Calendar.class, TAG, "Using Debug Http Result Log:\t" + LibraryConfig.developing);
		LogUtil.debug(Calendar.class, TAG, "Using Debug Server:\t" + CalendarConstants.serverMode);
		//配置数据库名
		LibraryConfig.name = "data/data/" + mPackageName + "/databases/calendar.db";

		// Upgrade failures are printed and ignored so initialization still reaches the version
		// string and proxy.
		try
		{
			//升级器
			UpgradeLocator.getUpgrader().upgrade(context);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		//获取版本号字符串;
		mVersion = getVersionString(context);
		//初始化Calendar代理
		loadCalendarProxy();
		initMobclickAgent(context);
	}

	/**
	 * Credentials come from the ConfigUtil properties account and token; if either is empty only
	 * init takes effect.
	 */
	public static void initCalendarCY(Context context)
	{
		//初始化
		init(context);
		//设置账户凭证
		setCredentials(context);

	}

	/**
	 * 初始化，并设置session失效回调;
	 */
	public static void initCalendarYYJ(Context context, SessionErrorCallback sessionErrorCallback)
	{
		// Session errors later reach this callback through onSessionErrorCallback.
		init(context);
		setSessionErrorCallback(sessionErrorCallback);
		embedYYJ = PackageUtil.getMetaBoolean("embedYYJ");
	}

	private static void initMMsdkMobclickAgent(Context context)
	{
	}

	private static void initMobclickAgent(Context context)
	{
		// init umeng
		initUmengMobclickAgent(context);
		// init mmsdk
		initMMsdkMobclickAgent(context);
	}

	private static void initUmengMobclickAgent(Context context)
	{
	}

	/**
	 * 添加默认标签;
	 */
	private static long insertDefaultLabel(final Context context, String user_id)
	{
		// Inserts a default label only when the user has none, taking sequence, name and colour
		// from resources looked up by name; returns the insert result, or -1 when labels already
		// exist.
		LabelDao mLabelDao = DaoManagerFactory.getDaoManager().getDataHelper(LabelDao.class, Label.class);
		List<Label> labelList = mLabelDao.queryLabelList(user_id);
		if (labelList == null || labelList.size() == 0)//当标签表无此id的标签时,才添加默认标签
		{
			Label mLabel = new Label();
			final Resources resources = context.getResources();

			mLabel.setUser_id(user_id);
			mLabel.setSeq_no(resources
					.getString(PackageUtil.getStringResId(context,
							"cx_default_label_seqno")));
			mLabel.setLabel_name(resources.getString(PackageUtil
					.getStringResId(context, "cx_default_label")));
			// The colour is the ARGB int in lowercase hex: 0xFF3366CC becomes "#ff3366cc".
			mLabel.setColor("#"
					+ Integer
					.toHexString(resources.getColor(PackageUtil
							.getColorResId(context, "cx_default_label"))));
			return mLabelDao.insert(mLabel);
		}

		return -1;
	}

	/**
	 * 加载日历代理;
	 */
	private static void loadCalendarProxy()
	{
		// Reads mVersion, so it must follow the getVersionString call in init.
		mCalendarProxy =
				new CalendarProxy(CalendarProxy.createHttpApi(mVersion, false));
	}

	public static CalendarProxy getCalendarProxy()
	{

		// null until an init method has run.
		return mCalendarProxy;
	}

	public String getVersion()
	{
		// Empty string before init has set the version.
		return mVersion != null ? mVersion : "";
	}

	public static void onSessionErrorCallback()
	{
		// Without a registered callback the session error is only logged.
		if (SESSION_ERROR_CALLBACK != null)
		{
			SESSION_ERROR_CALLBACK.onSessionInvalid();
		}
		else
		{
			LogUtil.warn(TAG, "SessionErrorCallback is null.");
		}

	}

	public static void sendSessionErrorBroadcast(Context context)
	{
		// A null context skips the broadcast silently; the intent carries only the action, no
		// extras.
		if (context != null)
		{
			LogUtil.debug(TAG, "sendSessionErrorBroadcast.");
			context.sendBroadcast(new Intent(ACTION_SESSION_ERROR));
		}

	}

	private static void setCredentials(Context context)
	{
		// Reads account and token from ConfigUtil and delegates to the public overload.
		String account = ConfigUtil.getProperty("account");
		String token = ConfigUtil.getProperty("token");
		setCredentials(context, account, token);
	}

	/**
	 * 设置账户凭证
	 */
	public static void setCredentials(Context context, String account, String token)
	{

		// Both values must be non-empty; otherwise nothing is stored and no label is added.
		if (StringUtil.isEmpty(account) || StringUtil.isEmpty(token))
		{
			return;
		}

		PreferenceHelper.getInstance(context).putString("account", account);
		// The token is stored under the password key, and the session-related keys below are
		// blanked so no earlier session values remain in them.
		PreferenceHelper.getInstance(context).putString("password", token);
		PreferenceHelper.getInstance(context).putString("ssoid", "");
		PreferenceHelper.getInstance(context).putString("rmkey", "");
		PreferenceHelper.getInstance(context).putString("user_number", "");
		PreferenceHelper.getInstance(context).putString("email", "");

		// A failed label insert is logged and does not stop the login state from being reloaded.
		try
		{
			insertDefaultLabel(context, account);
		}
		catch (Exception e)
		{
			LogUtil.error(TAG, e);
		}

		// Called last, after the preferences and default label are in place.
		LoginResponse.init(context);

	}

	public static void setFontUrl(String fontUrl)
	{
		Calendar.fontUrl = fontUrl;
	}

	public static void setNotifyIconName(String notifyIconName)
	{
		Calendar.notifyIconName = notifyIconName;
	}

	/**
	 * 设置会话凭证
	 */
	public static void setSeesionCredentials(String account, String session, String mailSid, String partId)
	{
		// Unlike setCredentials, empty session values throw instead of returning quietly; the
		// account itself is not checked.
		if (StringUtil.isEmpty(session) || StringUtil.isEmpty(mailSid))
		{
			throw new RuntimeException("bad session credentials.");
		}

		// The account fills the account, password and user_number keys; the session goes under
		// rmkey and mailSid under both sid and ssoid.
		PreferenceHelper.getInstance(ContextHolder.context).putString(
				"account", account);
		PreferenceHelper.getInstance(ContextHolder.context).putString(
				"password", account);
		PreferenceHelper.getInstance(ContextHolder.context).putString(
				"rmkey", session);
		PreferenceHelper.getInstance(ContextHolder.context).putString("sid", mailSid);

		PreferenceHelper.getInstance(ContextHolder.context).putString("ssoid", mailSid);
		PreferenceHelper.getInstance(ContextHolder.context).putString(
				"user_number", account);
		// The email value is built from the account and a fixed domain.
		PreferenceHelper.getInstance(ContextHolder.context).putString("email", account + "@139.com");
		try
		{
			// A label insert failure is logged, not thrown, so the server URL is still stored.
			insertDefaultLabel(ContextHolder.context, account);
		}
		catch (Exception e)
		{
			LogUtil.error(TAG, e);
		}

		// partId picks a sync server URL; any other value, including null, stores an empty URL.
		String svrinfoURL = "";
		if ("12".equals(partId))
		{
			svrinfoURL = "http://sync1.mail.example/calendar/s";
		}
		else if ("1".equals(partId))
		{
			svrinfoURL = "http://sync0.mail.example/calendar/s";
		}
		else if ("21".equals(partId))
		{
			svrinfoURL = "http://test.mail.example/mw2/calendar/s";
		}
		PreferenceHelper.getInstance(ContextHolder.context).putString(
				"svrinfo_url", svrinfoURL);
		// LoginResponse.init runs before the two assignments below, so the values set here are the
		// ones left in place afterwards.
		LoginResponse.init(ContextHolder.context);
		LoginResponse.svrInfoURL = svrinfoURL;
		LoginResponse.userAddrUrl = CalendarHttpApiV1.URL_ADDR_GETUSERADDRJSONDATA;
	}

	/**
	 * 设置session无效回调
	 */
	private static void setSessionErrorCallback(SessionErrorCallback sessionErrorCallback)
	{
		SESSION_ERROR_CALLBACK = sessionErrorCallback;
	}

	/**
	 * 请求授权
	 *
	 * @param account  邮箱账户
	 * @param ssoid    云会话
	 * @param listener 监听
	 */
	public static void userLoginAuth(String account, String ssoid,
									 final UserLoginAuthListener listener)
	{
		// An empty account or ssoid returns without a request, and the listener is never called.
		if (StringUtil.isEmpty(account) || StringUtil.isEmpty(ssoid))
		{
			return;
		}
		// Account and ssoid are saved before the request, whatever its outcome.
		PreferenceHelper.getInstance(ContextHolder.context).putString("account", account);
		PreferenceHelper.getInstance(ContextHolder.context).putString("ssoid", ssoid);
		UserLoginAuthParser mUserLoginAuthParser = new UserLoginAuthParser();

		UserLoginAuthEntity mUserLoginAuthEntity = new UserLoginAuthEntity(
				ContextHolder.context, mUserLoginAuthParser,
				new EntityListener()
				{
					@Override
					public void onReceive(RequestEntity requestEntity)
					{
						BaseEntity mEntity = (BaseEntity) requestEntity;
						// A response with no parsed body calls neither listener method.
						if (mEntity.mType != null)
						{
							UserLoginAuthResponse response = (UserLoginAuthResponse) mEntity.mType;
							String result = response.result;
							if ("000".equals(result))
							{
								// Argument order matters: mailSid is passed as the session and
								// realSid as the mail sid; if either is empty
								// setSeesionCredentials throws and onAuthSuccess is not reached.
								setSeesionCredentials(
										response.account,
										response.mailSid,
										response.realSid, response.partId);
								listener.onAuthSuccess(response);
							}
							else
							{
								// Any result other than "000" goes to the listener with the
								// account from the response.
								listener.onAuthError(result, response.account);
							}
						}
					}
				});

		// Needs the proxy created by init; it is read from static state at call time.
		Calendar.getCalendarProxy().sendRequest(mUserLoginAuthEntity);
	}

	/**
	 * session无效回调
	 */
	public interface SessionErrorCallback
	{
		/**
		 * session无效callback
		 */
		void onSessionInvalid();
	}

	/**
	 * 监听用户认证
	 */
	public interface UserLoginAuthListener
	{
		/**
		 * 用户认证成功
		 */
		void onAuthSuccess(UserLoginAuthResponse res);

		/**
		 * 用户认证失败
		 */
		void onAuthError(String result, String account);
	}

}
