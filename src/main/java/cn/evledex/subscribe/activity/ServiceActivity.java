/*
 * Displays the service terms in a WebView. The terms string resource is wrapped in an HTML page
 * whose font size and line height depend on the screen width, then loaded. onCreate calls initView
 * directly. initView measures the screen, wires the top bar's back button, configures the WebView
 * without zoom and builds the page. adjustTextSize must run before the HTML string is built,
 * because the CSS reads titleSize and lineHeight.
 */
package cn.evledex.subscribe.activity;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.webkit.WebView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.view.TopBar;

import java.util.Observable;

//服务协议 
public class ServiceActivity extends BaseActivity {
    private TopBar topBar;//顶部标题条
 	WebView webView;//webview     
 	final String mimeType = "text/html";
    final String encoding = "utf-8";
    private String html;
    private String content;
    /**
     * These defaults are always overwritten: the three branches in adjustTextSize together cover
     * every screen width.
     */
    private int titleSize = 18;
    private int lineHeight = 30;
	
    private void loadHtml(){
        try {
        	// The page is supplied inline as UTF-8 HTML with an empty base URL and no history URL;
        	// any exception is only printed.
        	webView.loadDataWithBaseURL("", html, mimeType, encoding, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
    
    private void adjustTextSize(){
    	DisplayMetrics dm = new DisplayMetrics(); 
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        System.out.println("screem:"+dm.widthPixels+"x"+dm.heightPixels);
        // A 480-pixel-wide screen takes the middle branch, giving 15px text with a 25px line
        // height.
        if(dm.widthPixels <=320){
        	titleSize = 13;
        	lineHeight = 23;
        }else if(dm.widthPixels >320 && dm.widthPixels<=480){
        	titleSize = 15;
        	lineHeight = 25;
        }else if(dm.widthPixels >480){
        	titleSize = 17;
        	lineHeight = 28;
        }       	
    }

	@Override
	public void addObserver() { 
	}

	@Override
	public void deleteObserver() {
	} 

	@Override
	public void initParameter() {
	}
 
	@Override
	public void initView() {
        setContentView(R.layout.activity_service);

        adjustTextSize();
        
		topBar = (TopBar) findViewById(R.id.service_topbar);
		topBar.setLeftImgOnClickListener(new ServiceCloseClickListener(this));
		
	    webView = (WebView) findViewById(R.id.service_WebView);
	    webView.getSettings().setSupportZoom(false);//不支持伸缩变焦
	    webView.getSettings().setBuiltInZoomControls(false);//是否显示缩放按钮，默认false
	    webView.getSettings().setUseWideViewPort(false);             //不使用 WideViewport
		webView.getSettings().setLoadWithOverviewMode(true);             //以概览模式加载页面
 
	    content = (String) this.getText(R.string.content_yhfw);
	    if (content != null || !content.equals(""))
	    content = content.replaceAll("\n", "<br>");
	    // titleSize and lineHeight are concatenated into the body CSS here, so their values at
	    // this moment decide the layout.
	    html="<html> \n"+
	    	"<head> <meta http-equiv='Content-Type' content='text/html; charset=utf-8'/>" +
	    	"<h3 align='left'><b>服务条款</b></h3>" +
	    	"<style type=\"text/css\"> \n"+
	    	"body {background-color: #ececec; text-align:justify; font-size: "+titleSize+"px; line-height: "+lineHeight+"px}\n"+
	    	"</style> \n"+
	    	"</head> \n"+
	    	"<body>"+
	    	content+
	    	"</body> \n "+
	    	"</html>";	
	    loadHtml();		
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView();
	}

	@Override
	public void update(Observable observable, Object data) {
	}

}
