/*
 * Wraps one CalendarHttpApiV1 and forwards each request and cookie-store call to it unchanged. Its
 * static factories build that API object, either from a given root URL or from one read from
 * package metadata according to CalendarConstants.serverMode. Building one also replaces the
 * shared base URL used by CalendarHttpApiV1.fullUrl.
 */
package cn.evledex.calendar.app;

import cn.evledex.calendar.config.CalendarConstants;
import cn.evledex.calendar.config.ServerMode;
import cn.evledex.calendar.net.entity.BaseEntity;
import cn.evledex.library.util.LogUtil;
import cn.evledex.library.util.PackageUtil;

import org.apache.http.client.CookieStore;

public class CalendarProxy
{
  private static final String TAG = "ThinkDriveProxy";
  private CalendarHttpApiV1 mThinkDriveHttpApiV1;

  @V1
  public CalendarProxy(CalendarHttpApiV1 thinkDriveHttpApiV1)
  {
    this.mThinkDriveHttpApiV1 = thinkDriveHttpApiV1;
  }

  /**
   * DEBUG reads debug_root_url and TEST reads test_root_url; any other mode falls back to
   * api_root_url.
   */
  private static String getApiRootUrl()
  {
    if (CalendarConstants.serverMode == ServerMode.DEBUG)
      return PackageUtil.getMetaData("debug_root_url");
    if (CalendarConstants.serverMode == ServerMode.TEST)
      return PackageUtil.getMetaData("test_root_url");
    return PackageUtil.getMetaData("api_root_url");
  }

  public void sendRequest(BaseEntity entity)
  {
    this.mThinkDriveHttpApiV1.sendRequest(entity);
  }

  public void sendSyncRequest(BaseEntity entity)
  {
    this.mThinkDriveHttpApiV1.sendSyncRequest(entity);
  }

  public void setAsyncCookieStore(CookieStore cookieStore)
  {
    this.mThinkDriveHttpApiV1.setAsyncCookieStore(cookieStore);
  }

  public void setSyncCookieStore(CookieStore cookieStore)
  {
    this.mThinkDriveHttpApiV1.setSyncCookieStore(cookieStore);
  }

  /**
   * Logs the chosen root URL, then constructs the API, which sets it as the shared base URL.
   */
  public static final CalendarHttpApiV1 createHttpApi(String apiRootUrl, String reserved)
  {
    LogUtil.log(CalendarProxy.class, "ThinkDriveProxy", "api root url: " + apiRootUrl);
    return new CalendarHttpApiV1(apiRootUrl, reserved);
  }

  // The root url is chosen by the configured server mode; the flag is not used.
  public static final CalendarHttpApiV1 createHttpApi(String reserved, boolean reservedFlag)
  {
    return createHttpApi(getApiRootUrl(), reserved);
  }
}
