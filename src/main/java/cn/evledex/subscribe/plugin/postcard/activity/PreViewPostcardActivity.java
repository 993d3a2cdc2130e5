/*
 * Pages through the templates of one category in a ViewPager with a dot indicator, previous and
 * next buttons, and infinite looping when there are more than two templates. loadPostcards copies
 * the chosen category's templates from PostcardMainActivity.postcardList. initPager builds one
 * ImageView per template and hands the views and templates to ImagePagerAdapter. Adapter positions
 * are mapped back to template indexes with position % loopSize, both for the indicators and for
 * openProduct, which opens the editor for the current template.
 */
package cn.evledex.subscribe.plugin.postcard.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.global.BaseActivity;
import cn.evledex.subscribe.plugin.postcard.adapter.ImagePagerAdapter;
import cn.evledex.subscribe.plugin.postcard.model.Template;
import cn.evledex.subscribe.view.TopBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

/**
 * 明信片预览界面
 *
 */
public class PreViewPostcardActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
	  /** 轮播使用的页面数 */
	  public static int loopSize = 0;
	  /** 页面数 */
	  public static int itemCount = 0;
	  /** 标题 */
	  private TopBar topBar;
	  /** 页面容器 */
	  private ViewPager viewPager;
	  /** 页面视图列表 */
	  private List<View> pageViews;
	  /** 标识数组 */
	  private ImageView[] indicators;
	  /** 标识容器 */
	  private LinearLayout indicatorLayout;
	  /** 页面适配器 */
	  private ImagePagerAdapter pagerAdapter;
	  /** 页面数据 */
	  private List<Template> postcards = new ArrayList<Template>();
	  /** 下一页 */
	  private ImageView nextButton;
	  /** 上一页 */
	  private ImageView prevButton;
	  /** 布局加载器 */
	  private LayoutInflater inflater;
	  /** 无限轮播 */
	private boolean loopEnabled = true;
	  /**
	   * 预览的页数
	   */
	  private int pageLimit = 20;
	  /**
	   * 预览当前页数
	   */
	  private int currentPage = 0;
	
	  /**
	   * 加载所选分类的明信片模板
	   * 
	   */
	  private void loadPostcards()
	  {
		Intent intent = getIntent();
		// The category index defaults to 0 when the Intent carries no "index" extra.
		int index = intent.getIntExtra("index", 0);
	    if (PostcardMainActivity.postcardList != null) {
	    	postcards.clear();
    		postcards.addAll(PostcardMainActivity.postcardList.get(index).getTemplates());
		}
	    if (postcards != null) {
	      itemCount = postcards.size();
	      loopSize = itemCount;
	      // Looping needs at least three templates; with two or fewer the pager stops at both
	      // ends.
	      loopEnabled = itemCount > 2;
	    }
	  }

	  /**
	   * 当前主显示页面测指示器更新
	   * 
	   * @param current 当前页
	   */
	  private void updateIndicator(int current)
	  {
		  // Out-of-range indexes are ignored. Otherwise every dot is enabled and only the current
		  // one is disabled, for example current 2 of 5 disables dot 2 only.
		  if (!(current < 0 || current > loopSize - 1))
		      {
		        for (int i = 0; i < itemCount; i++)
		        {
		          this.indicators[i].setEnabled(true);
		        }
		        this.indicators[current].setEnabled(false);
		      }
		}

	  /**
	   * 创建页面指示器
	   * 
	   */
	  private void createIndicators()
	  {
	      this.indicatorLayout.removeAllViews();
	      this.indicators = new ImageView[itemCount];
	      for (int i = 0; i < itemCount; i++) {
	        ImageView indicator = (ImageView)this.inflater.inflate(R.layout.view_indicator, null);
	        this.indicators[i] = indicator;
	        this.indicatorLayout.addView(indicator);
	        // Dot 0 starts disabled because the pager first shows template 0.
	        this.indicators[i].setEnabled(i != 0);
	      }
	      // Starting at itemCount * 500 leaves room to scroll both ways; for example 5 templates
	      // give item 2500, and 2500 % 5 = 0 keeps template 0 in step with dot 0.
	      if (this.loopEnabled) {
	        //当选择无限轮播时调用下面的方法
	        this.viewPager.setCurrentItem(itemCount * 500, false);
	      }
	  }

	  /**
	   * 展示控件参数设定
	   * 
	   */
	  private void initPager()
	  {
		  this.pageViews = new ArrayList<View>();
	      LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
	
	      // One view is made per template; each one's click listener receives this activity.
	      for (int i = 0; i < loopSize; i++) {
	        ImageView image = new ImageView(this);
	        image.setScaleType(ImageView.ScaleType.FIT_XY);
	        image.setLayoutParams(layoutParams);
	        image.setOnClickListener(new PreViewButtonClickListener(this));
	
	        this.pageViews.add(image);
	      }
	      this.viewPager = ((ViewPager)findViewById(R.id.viewpager));
	      if (this.viewPager == null) {
	        Log.d("mark", "viewpager si null");
	      } else {
	        this.pagerAdapter = new ImagePagerAdapter(this, this.pageViews, this.postcards, this.loopEnabled);
	
	        this.viewPager.setAdapter(this.pagerAdapter);
	        this.viewPager.setOnPageChangeListener(this);
	
	        this.indicatorLayout = ((LinearLayout)findViewById(R.id.indicators));
	
	        // Must run after the adapter is set, because it moves the pager to its starting item.
	        createIndicators();
				topBar = (TopBar) findViewById(R.id.details_topbar);
				topBar.setLeftImgOnClickListener(new PreViewCloseClickListener(this));
				topBar.setRightImgOnClickListener(new PreViewSecondButtonClickListener(this));
	        this.prevButton = ((ImageView)findViewById(R.id.prev_button));
	        this.nextButton = ((ImageView)findViewById(R.id.next_button));
	
	        this.prevButton.setOnClickListener(this);
	        this.nextButton.setOnClickListener(this);
	      }
	  }

	  /**
	   * 页面上一页
	   * 
	   */
	  private void showPrevious()
	  {
	    int curItem = this.viewPager.getCurrentItem();
	    if (curItem > 0)
	    {
	      // Moves without animation, and the modulo maps the new position to a dot; for example
	      // 2500 with 5 templates goes to 2499 and dot 4.
	      this.viewPager.setCurrentItem(-1 + curItem, false);
	      updateIndicator((curItem - 1) % loopSize);
	    }
	  }

	  /**
	   * 页面下一页
	   * 
	   */
	  private void showNext()
	  {
	    int curItem = this.viewPager.getCurrentItem();
	        if (!this.loopEnabled)
	        {
	          // Without looping, next stops at the last template.
	          if (curItem < itemCount - 1)
	          {
	            this.viewPager.setCurrentItem(1 + curItem, false);
	            updateIndicator(1 + curItem);
	          }
	        } else {
	          this.viewPager.setCurrentItem(curItem + 1, false);
	          // With looping the position only grows, and the modulo wraps the dot; for example
	          // 2504 with 5 templates goes to 2505 and dot 0.
	          updateIndicator((1 + curItem) % loopSize);
	        }
	}

	  /**
	   * 打开明信片制作界面
	   * 
	   */
	  final void openProduct()
	  {
	    Log.d("mark", "iamge is onclick /////////////");
	    // Returns early with no templates, which also avoids a modulo by zero below.
	    if (loopSize == 0) {
	      return;
	    }
	    Intent productActivity = new Intent(this, ProductPostcardActivity.class);
	    productActivity.putExtra("index", this.viewPager.getCurrentItem() % loopSize);
	    // Sends both the template's index within the category and the Template object itself to
	    // the editor screen.
	    productActivity.putExtra("POSTCARDINFO", postcards.get(this.viewPager.getCurrentItem() % loopSize));
	    startActivity(productActivity);
	  }

	@Override
	public void update(Observable observable, Object data) {
		
	}

	@Override
	public void addObserver() {
		
	}

	@Override
	public void deleteObserver() {
		
	}

	@Override
	public void initView() {
		setContentView(R.layout.preview_postcard);
		//初始化数据
	    inflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	    //加载明信片模板
	    loadPostcards();
	    //初始化页面
	    initPager();
	}

	@Override
	public void onClick(View view) {
		 int id = view.getId();
		    int size = this.pageViews.size();
		    switch (id)
		    {
		    case R.id.next_button:
		      showNext();
		      break;
		    case R.id.prev_button:
		      showPrevious();
		      break;
		    }
	}

	@Override
	public void initParameter() {
		
	}
	
	/** 最近一次滚动的页面位置 */
	int scrollPosition = -1;
	
	/**
	 * 重写翻页事件
	 */
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		// Only records the position and does not act on it here.
		scrollPosition = position;
	}
	
	/**
	 * 重写翻页事件
	 */
	@Override
	public void onPageSelected(int position) {
		// Maps the large looping adapter position back to the template's dot index.
		updateIndicator(position % loopSize);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}
}
