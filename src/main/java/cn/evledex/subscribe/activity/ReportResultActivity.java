/*
 * Shows the result of a report. It reads an isSuccess flag from the launching Intent, picks the
 * matching status text and icon, and shows a thank-you message plus an email line whose link is
 * handled by a custom span. All setup happens in initView, with readResult first because the
 * success branch depends on it. The other lifecycle hooks do nothing.
 */
package cn.evledex.subscribe.activity;

import android.os.Bundle;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.view.TopBar;

import java.util.Observable;

public class ReportResultActivity extends BaseActivity {
    private TopBar topBar;//顶部标题条

	private TextView messageText;
	private TextView statusText;//成功或者失败标志
    private ImageView statusIcon;//成功或者失败图标	
	private boolean success = false;

	private void readResult(){
		Bundle bundle = getIntent().getExtras();		
		// Requires Intent extras carrying a Boolean under isSuccess; the cast unboxes it, so
		// absent extras or an absent key make this line throw.
		success = (Boolean)bundle.get("isSuccess");
		System.out.println("######## isSuccess="+success);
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
        setContentView(R.layout.activity_reportresult);

		readResult();
		
		topBar = (TopBar) findViewById(R.id.topbar_report); // 顶部条
		topBar.setLeftImgOnClickListener(new ReportCloseClickListener(this));
		
		messageText = (TextView) findViewById(R.id.report_succMessage);
		statusText = (TextView) findViewById(R.id.report_Status);
		statusIcon = (ImageView) findViewById(R.id.report_Image);
		RelativeLayout feedBack = (RelativeLayout) findViewById(R.id.report_succEmail2);
		TextView textView=(TextView)findViewById(R.id.report_succEmail);//邮箱文字   
		feedBack.setOnClickListener(new FeedbackClickListener(this));

		if(success){
			statusText.setText("举报成功");
			statusIcon.setBackgroundResource(R.drawable.feedback_sucess);
		}else{
			statusText.setText("举报失败");			
			statusIcon.setBackgroundResource(R.drawable.feedback_faile);
		}
		messageText.setText("谢谢您的举报！如果有" +
					"更多信息需要提供，请通过以下方式提供给我们。");
		
        // Html.fromHtml turns the anchor into a URLSpan, which the block below finds and replaces.
        textView.setText(Html.fromHtml("Email : <a style=\"color:#44a0f0\" href=\"feedback@mail.example\"><u>feedback@mail.example</u></a>")); //添加文本为可点击链接颜色
		//关键两步
		textView.setMovementMethod(LinkMovementMethod.getInstance());  //添加可点击监听器
		CharSequence text = textView.getText();  //获取填入textview中的文本
		
		// Only a Spannable result carries spans to swap; otherwise the text stays as fromHtml
		// produced it.
		if (text instanceof Spannable) { 
		int end = text.length(); 
		Spannable sp = (Spannable) textView.getText(); 
		URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);  //对指定字符进行监听

		// The builder copies the text and then drops every span. Only the EmailClickableSpan
		// objects added below remain, each covering the same start and end its URLSpan had.
		SpannableStringBuilder style = new SpannableStringBuilder(text); 
		style.clearSpans();

		for (URLSpan url : urls) {
		// Each replacement span receives the link target that the original URLSpan held.
		EmailClickableSpan myURLSpan = new EmailClickableSpan(this, this, url.getURL());  //具体onClick方法定义在该类中
		style.setSpan(myURLSpan,sp.getSpanStart(url),sp.getSpanEnd(url),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
		}

		textView.setText(style); 

		}		


	}

	@Override
	public void onClick(View v) {
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void update(Observable observable, Object data) {		
	}

}
