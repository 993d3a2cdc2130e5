/*
 * Sends calendar requests described by BaseEntity objects over HTTP POST and builds the URLs those
 * entities carry. A request passes from sendRequest or sendSyncRequest, which skip entities with
 * an empty url, to post. post turns the entity's header map and send data into HTTP headers and a
 * UTF-8 body, then hands them, together with the entity itself, to the async or the sync client.
 * The URL helpers are static, and fullUrl reads a static base URL that the constructor sets, so
 * each new instance replaces it for every caller. Each client keeps its own cookie store, set
 * separately.
 */
package cn.evledex.calendar.app;

import cn.evledex.calendar.config.CalendarConstants;
import cn.evledex.calendar.net.AsyncHttpClient;
import cn.evledex.calendar.net.RequestParams;
import cn.evledex.calendar.net.SyncHttpClient;
import cn.evledex.calendar.net.entity.BaseEntity;
import cn.evledex.calendar.net.model.response.LoginResponse;
import cn.evledex.library.util.LogUtil;
import cn.evledex.library.util.StringUtil;

import java.nio.charset.UnsupportedCharsetException;
import java.util.Map;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.client.CookieStore;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHeader;

public class CalendarHttpApiV1
{
  private static final String ACCEPT_VALUE = "text/javascript";
  public static final int COMEFROM = 7;
  /**
   * The same content type is also written as a literal in both client calls inside post.
   */
  private static final String CONTENTTYPE_VALUE = "application/xml; charset=utf-8";
  private static final String TAG = "CalendarHttpApiV1";
  public static final String URL_API_ROOT = "http://mail.carrier.example";
  public static final String URL_CALENDAR_ADD = "?func=calendar:addCalendar";
  public static final String URL_CALENDAR_ADDBLACKWHITEITEM = "?func=calendar:addBlackWhiteItem";
  public static final String URL_CALENDAR_BASE = "http://calendar-base.mail.carrier-test.example/calendar/s";
  public static final String URL_CALENDAR_CANCELINVITEDINFO = "?func=calendar:cancelInvitedInfo";
  public static final String URL_CALENDAR_DEL = "?func=calendar:delCalendar";

  public static String URL_CALENDAR_DEL_LABEL = "?func=calendar:deleteLabel";

  public static String URL_CALENDAR_ADD_LABEL = "?func=calendar:addLabel";

  public static String URL_CALENDAR_CANCEL_SUBSCRIBELABEL = "?func=calendar:cancelSubscribeLabel";

  public static String URL_CALENDAR_GETLABELBYID = "?func=calendar:getLabelById";
  public static final String URL_CALENDAR_DELETELABELSHARE = "?func=calendar:deleteLabelShare";
  public static final String URL_CALENDAR_DELMESSAGE = "?func=calendar:delMessage";
  public static final String URL_CALENDAR_GETBLACKWHITEITEM = "?func=calendar:getBlackWhiteItem";
  public static final String URL_CALENDAR_GETCALENDAR = "?func=calendar:getCalendar";
  public static final String URL_CALENDAR_GETMESSAGEBYID = "?func=calendar:getMessageById";
  public static final String URL_CALENDAR_GETMESSAGECOUNT = "?func=calendar:getMessageCount";
  public static final String URL_CALENDAR_GETMESSAGELIST = "?func=calendar:getMessageList";
  public static final String URL_CALENDAR_GET_DEL_CALENDARSEQNO = "?func=calendar:getDelCalendarSeqno";
  public static final String URL_CALENDAR_INIT = "?func=calendar:initCalendar";
  public static final String URL_CALENDAR_LABELS = "?func=calendar:getLabels";
  public static final String URL_CALENDAR_LIST = "?func=calendar:getCalendarListView";
  public static final String URL_CALENDAR_LOGIN = "/Login/CalendarLogin.ashx";
  public static final String URL_CALENDAR_PROCESSSHARELABELINFO = "?func=calendar:processShareLabelInfo";
  public static final String URL_CALENDAR_RECENT_CALENDAR_LIST = "?func=calendar:getCalendarListViewByInterval";
  public static final String URL_CALENDAR_SETCALENDARREMIND = "?func=calendar:setCalendarRemind";

  public static String URL_CALENDAR_SUBSCRIBELABEL = "?func=calendar:subscribeLabel";
  public static final String URL_CALENDAR_UPDATE = "?func=calendar:updateCalendar";
  public static final String URL_CALENDAR_UPDATEINVITESTATUS = "?func=calendar:updateInviteStatus";
  public static final String URL_CREATEORUPDATE_CALENDAR = "?func=sync:putLabel";
  public static final String URL_DEBUG_ROOT = "http://mail.carrier.example";
  public static final String URL_DEL_CALENDAR = "?func=sync:delLabel";
  public static final String URL_DETAIL_CALENDAR = "?func=sync:getLabel";
  public static final String URL_DOMAIN_HD = "http://calendar0.mail.carrier.example/calendar/s";
  public static final String URL_DOMAIN_QW = "http://calendar1.mail.carrier.example/calendar/s";
  public static final String URL_DOMAIN_TS = "http://rm.mail.carrier-test.example/mw2/calendar/s";
  public static final String URL_FETCH_CALENDAR_BY_CATEGORY = "?func=calendar:getLabelsByType";
  public static final String URL_FETCH_CALENDAR_CATEGORY = "?func=calendar:getAllLabelTypes";
  public static final String URL_FETCH_SCHEDULE_BY_CALENDARID = "?func=calendar:getCalendarList";
  public static final String URL_FETCH_SCHEDULE_DETAILS = "?func=calendar:getCalendar";
  public static final String URL_LIST_CALENDAR = "?func=sync:getLabels";
  public static final String URL_NBSSOLOGIN = "http://sso.mail.carrier.example:8080/ssointerface/NBSSOLogin";
  public static final String URL_SEARCH_CALENDAR = "?func=calendar:searchPublicLabel";
  public static final String URL_SSOREG = "http://sso.mail.carrier.example:8080/ssointerface/SSOReg";
  public static final String URL_SYNC_BASE = "http://mail.carrier-test.example/calendar/s";
  public static final String URL_SYNC_CREATEORUPDATE_SCHEDULE = "?func=sync:putCalendar";

  public static String URL_ADDR_IMPORT_MCLOUD = "http://g2.mail.carrier.example/addr/apiserver/iContactService.ashx";

  public static String URL_ADDR_GETUSERADDRJSONDATA = "http://addrapi.mail.carrier.example/GetUserAddrJsonData";
  public static final String URL_SYNC_DEL_SCHEDULE = "?func=sync:delCalendar";
  public static final String URL_SYNC_FETCH_SCHEDULE_INCRE = "?func=sync:getUpdateCalendars";
  public static final String URL_SYNC_FETCH_SCHEDULE_INCRE_BY_TOKEN = "?func=calendar:getUpdateCalendars";

  public static final String URL_SYNC_MULTIGET_SCHEDULE = "?func=calendar:syncMultigetCalendars";
  public static final String URL_USERLOGINAUTH = "http://sso.mail.carrier.example:8080/ssointerface/UserLoginAuth";
  public static final String URL_USERLOGINAUTH_test = "http://203.0.113.10:19090/SSOInterface/UserLoginAuth";
  public static final String URL_USER_LOGIN = "/Login/VirtualDiskLogin.ashx";
  /**
   * Static, so the value from the most recently constructed instance is what fullUrl uses,
   * including when it is called statically.
   */
  private static String mApiBaseUrl;
  private AsyncHttpClient mAsyncHttpClient;
  private SyncHttpClient mSyncHttpClient;

  // The second argument is accepted but not used.
  public CalendarHttpApiV1(String apiBaseUrl, String reserved)
  {
    // This is the only place the base URL is set, so an instance must be constructed before
    // fullUrl is called.
    mApiBaseUrl = apiBaseUrl;
    this.mAsyncHttpClient = new AsyncHttpClient(); this.mSyncHttpClient = new SyncHttpClient();
  }

  /**
   * Copies each map entry into one BasicHeader, in the map's iteration order. A null map yields a
   * null array rather than an empty one, while an empty map yields an empty array.
   */
  private Header[] getBaseHeaders(Map<String, String> headerMap)
  {
    BasicHeader[] headers;
    if (headerMap == null)
    {
      headers = null;
    }
    else
    {
      headers = new BasicHeader[headerMap.size()];
      int i = 0;
      for (Map.Entry<String, String> entry : headerMap.entrySet())
      {
        headers[i] = new BasicHeader(entry.getKey(), entry.getValue());
        i++;
      }
    }
    return headers;
  }

  /**
   * Wraps the body as a UTF-8 StringEntity. Null data, or a charset failure whose stack trace is
   * printed, leaves the request with a null entity, so it is sent without a body.
   */
  private HttpEntity getHttpEntity(String sendData)
  {
    StringEntity entity = null;
    if (sendData != null)
    {
      try
      {
        entity = new StringEntity(sendData, "UTF-8");
      }
      catch (UnsupportedCharsetException e)
      {
        e.printStackTrace();
        entity = null;
      }
    }
    return entity;
  }

  /**
   * Compares path exactly with the same two strings as URL_CALENDAR_LOGIN and URL_USER_LOGIN, so a
   * path with a query string appended does not match.
   */
  public static boolean isLoginRequest(String path)
  {
    return "/Login/CalendarLogin.ashx".equals(path) || "/Login/VirtualDiskLogin.ashx".equals(path);
  }

  private void post(BaseEntity entity, boolean async)
  {
    Header[] headers = getBaseHeaders(entity.httpHeaders);
    HttpEntity httpEntity = getHttpEntity(entity.getSendData());
    // Only the part before the first '?' is logged, which keeps the func query and any parameters
    // out of the log; for URL_CALENDAR_BASE + URL_CALENDAR_GETCALENDAR the log shows just
    // URL_CALENDAR_BASE. url is non-empty here because both callers check it first.
    LogUtil.log(CalendarHttpApiV1.class, "CalendarHttpApiV1", "request url is: " + entity.url.split("\\?")[0]);
    if (entity.httpHeaders != null)
      LogUtil.log(CalendarHttpApiV1.class, "CalendarHttpApiV1", "request header count is: " + entity.httpHeaders.size());
    // Header values and body content are never logged, only their count and length.
    if (entity.getSendData() != null)
      LogUtil.log(CalendarHttpApiV1.class, "CalendarHttpApiV1", "request body length is: " + entity.getSendData().length());
    // Both clients receive a null first argument, the same XML content type and the entity last;
    // the flag only chooses which client sends.
    if (async)
      this.mAsyncHttpClient.post(null, headers, httpEntity, "application/xml; charset=utf-8", entity);
    else
      this.mSyncHttpClient.post(null, headers, httpEntity, "application/xml; charset=utf-8", entity);
  }

  /**
   * Gives the same result as fullCalendarUrl for the same arguments.
   */
  public static String fullCalendarSquareUrl(String path, RequestParams params)
  {
    return fullCalendarUrl(path, params);
  }

  /**
   * With token login the host is LoginResponse.svrInfoURL, read at call time; otherwise it is
   * URL_DOMAIN_HD. The path and params are then joined by the async client's query-string builder.
   */
  public static String fullCalendarUrl(String path, RequestParams params)
  {
    if (CalendarConstants.useTokenLogin)
      return getUrlWithQueryString(LoginResponse.svrInfoURL + path, params);
    return getUrlWithQueryString(URL_DOMAIN_HD + path, params);
  }

  /**
   * Plain concatenation, so path must carry its own leading '?' or '/', as the URL_ constants in
   * this class do.
   */
  public static String fullUrl(String path)
  {
    return mApiBaseUrl + path;
  }

  public static String fullUrl(String path, RequestParams params)
  {
    return getUrlWithQueryString(mApiBaseUrl + path, params);
  }

  /**
   * Always uses a fixed base equal to URL_SYNC_BASE, independent of mApiBaseUrl and of the
   * token-login setting.
   */
  public static String fullUrlSync(String path, RequestParams params)
  {
    return getUrlWithQueryString("http://mail.carrier-test.example/calendar/s" + path, params);
  }

  public static String getUrlWithQueryString(String url, RequestParams params)
  {
    return AsyncHttpClient.getUrlWithQueryString(url, params);
  }

  // Without a url the entity is completed at once and nothing is sent.
  public void sendRequest(BaseEntity entity)
  {
    if (!StringUtil.isNotEmpty(entity.url))
      entity.onReceive();
    else
      post(entity, true);
  }

  /**
   * Same empty-url rule as sendRequest, but a request with a url goes through the sync client
   * instead.
   */
  public void sendSyncRequest(BaseEntity entity)
  {
    if (!StringUtil.isNotEmpty(entity.url))
      entity.onReceive();
    else
      post(entity, false);
  }

  /**
   * Affects only the async client; the sync client keeps its own store, set through
   * setSyncCookieStore.
   */
  public void setAsyncCookieStore(CookieStore cookieStore)
  {
    this.mAsyncHttpClient.setCookieStore(cookieStore);
  }

  public void setSyncCookieStore(CookieStore cookieStore)
  {
    this.mSyncHttpClient.setCookieStore(cookieStore);
  }
}
