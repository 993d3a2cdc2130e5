package cn.evledex.subscribe.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.evledex.subscribe.R;
import cn.evledex.subscribe.database.NumberRecordDao;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.model.IndexedLabel;
import cn.evledex.subscribe.service.OperationBeforeLoginService;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.AnalyticsReporter;
import cn.evledex.subscribe.utils.RemindPrefs;
import cn.evledex.subscribe.view.LoadingProgressDialog;
import cn.evledex.subscribe.view.TopBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Observable;

public class TabFragment extends BaseFragment implements View.OnClickListener {

    private int                 previousIndex;
    private int                 currentIndex;

    final public String         remindTag      = "remind";
    public final String         contactTag     = "contact";
    ImageView                   rightImage;
    private Handler             handler;
    public SubscribeDbManager   loginStatus;
    Fragment                    mailFragment;
    private Fragment            contactFragment;
    private Fragment            discoveryFragment;
    private Fragment            myFragment;
    private FrameLayout         mailTab;
    private FrameLayout         contactTab;
    private FrameLayout         discoveryTab;
    private FrameLayout         myTab;
    private ImageView           mailIcon;
    private ImageView           contactIcon;
    private ImageView           discoveryIcon;
    private ImageView           myIcon;
    private TextView            mailLabel;
    private TextView            contactLabel;
    private TextView            discoveryLabel;
    private TextView            myLabel;
    private ProgressDialog      loadingDialog;
    private ImageView           redDot;
    private ImageView            badgeIcon;
    private Fragment[]          fragments;
    /**
     * Order must match fragments and getTabView: 0 mail, 1 contact, 2 discovery, 3 my. tabTitles
     * uses the same order.
     */
    private int[]               tabIds         = { R.id.tabBar_mail, R.id.tabBar_contact, R.id.tabBar_discovery,
            R.id.tabBar_my                    };
    private int[]               tabTitles      = { R.string.tabTitle_mail, R.string.tabTitle_contact,
            R.string.tabTitle_discovery, R.string.tabTitle_my };
    PopupWindow                 menuPopup;
    PopupWindow                 secondaryPopup;
    java.lang.String            pageTitle;
    public final String         discoveryTag   = "discovery";

    public final String         myTag          = "my";

    private Runnable refreshTask = new TabRefreshRunnable(this);

    /**
     * Sets currentIndex before the transaction and previousIndex only after it. Synchronized so the
     * two indexes are not updated by two callers at once. The index must be 0 to 3, or the fragments lookup throws
     * ArrayIndexOutOfBoundsException.
     */
    private synchronized void switchFragment(int currentIndex) {
        this.currentIndex = currentIndex;
        // replace alone takes the outgoing fragment off: hiding it first left the view that YuMailFragment and
        // MyFragment keep GONE when they came back
        getFragmentManager().beginTransaction().replace(R.id.content_fl,
                fragments[currentIndex]).show(fragments[currentIndex]).commitAllowingStateLoss();
        previousIndex = currentIndex;
    }

    private View getTabView(int index) {
        switch (index) {
            case 0:
                return mailTab;
            case 1:
                return contactTab;
            case 2:
                return discoveryTab;
            case 3:
                return myTab;
            default:
                return null;
        }
    }

    /**
     * Clears all four tabs, then highlights one. The mail tab shows pageTitle when it is set, and
     * tabTitles[0] otherwise. An unknown id leaves every tab cleared and the title unchanged.
     */
    private void selectTab(int id) {
        int focusedTextColor = getResources().getColor(R.color.tabText);
        resetTabIcons();
        switch (id) {
            case R.id.tabBar_mail:
                if(pageTitle == null)
                    topBar.setTitle(tabTitles[0]);
                else {
                    topBar.setTitle(pageTitle);
                }
                mailIcon.setBackgroundResource(R.drawable.appmenu_btn_mail_focus);
                mailLabel.setTextColor(focusedTextColor);
                break;
            case R.id.tabBar_contact:
                topBar.setTitle(tabTitles[1]);
                contactIcon.setBackgroundResource(R.drawable.appmenu_btn_contacts_focus);
                contactLabel.setTextColor(focusedTextColor);
                break;
            case R.id.tabBar_discovery:
                topBar.setTitle(tabTitles[2]);
                discoveryIcon.setBackgroundResource(R.drawable.appmenu_btn_subscribe_focus);
                discoveryLabel.setTextColor(focusedTextColor);
                break;
            case R.id.tabBar_my:
                topBar.setTitle(tabTitles[3]);
                myIcon.setBackgroundResource(R.drawable.appmenu_btn_me_focus);
                myLabel.setTextColor(focusedTextColor);
                break;
        }
    }

    private void initFragments() {
        mailFragment = new YuMailFragment();
        contactFragment = new ContactFragment();
        discoveryFragment = new DiscoveryFragment();
        myFragment = new MyFragment();
        fragments = new Fragment [4];
        fragments [0] = mailFragment;
        fragments [1] = contactFragment;
        fragments [2] = discoveryFragment;
        fragments [3] = myFragment;
        switchFragment(0);
    }

    /**
     * Sets the column-empty flag to true only when hasMagazines reports true, and only that branch
     * starts the service. onResume reads this flag to decide whether to queue refreshTask.
     */
    final void startOperationService() {
        SubscribeDbManager manager = new SubscribeDbManager(getActivity());
        if (manager.hasMagazines()) {
            RemindPrefs.setColumnEmpty(getActivity(), true);
            Intent intent = new Intent(OperationBeforeLoginService.getNewDataAction).setPackage(getActivity().getPackageName());
            getActivity().startService(intent);
        } else {
            RemindPrefs.setColumnEmpty(getActivity(), false);
        }
    }

    /**
     * List position gives the menu item order; each entry pairs a drawable with its label.
     */
    final List<IndexedLabel> getLeftMenuItems() {
        List<IndexedLabel> items = new ArrayList<IndexedLabel>();
        items.add(new IndexedLabel(R.drawable.menu_all, "全部"));
        items.add(new IndexedLabel(R.drawable.menu_fav, "我的报刊"));
        items.add(new IndexedLabel(R.drawable.menu_pub, "我的服务"));
        return items;
    }

    final List<IndexedLabel> getRightMenuItems() {
        List<IndexedLabel> items = new ArrayList<IndexedLabel>();
        items.add(new IndexedLabel(R.drawable.appmenu_btn_qrcode, "扫一扫"));
        items.add(new IndexedLabel(R.drawable.appmenu_btn_mail, "邮箱"));
        items.add(new IndexedLabel(R.drawable.appmenu_btn_calendar, "日历"));
        return items;
    }

    /**
     * Makes the red dot visible when either synced flag is set; it is hidden again only when the
     * discovery tab is clicked. The badge is hidden only when the unread sum is 0 or less and all
     * three remind flags are off.
     */
    private void updateRedDots() {
        SubscribeDbManager manager = new SubscribeDbManager(getActivity());
        if (manager.isSyncedFlag(true)) {
            RemindPrefs.setRssRemind(getActivity(), true);
            redDot.setVisibility(View.VISIBLE);
        }
        if (manager.isSyncedFlag(false)) {
            RemindPrefs.setServiceRemind(getActivity(), true);
            redDot.setVisibility(View.VISIBLE);
        }
        int unRead = getUnreadCount();
        if (unRead <= 0 && !RemindPrefs.isUpdateRemind(getActivity()) && !RemindPrefs.isPostCardRemind(getActivity())
                && !RemindPrefs.isCalendarRemind(getActivity()))
        {
            badgeIcon.setVisibility(View.INVISIBLE);
        } else {
            badgeIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Keeps one dialog. The first call creates it, and later calls show the same instance again if
     * it was dismissed.
     */
    final Dialog showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = LoadingProgressDialog.showLoading(getActivity(),"正在加载", "");
        } else if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
        return loadingDialog;
    }

    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
    TopBar topBar;
    /**
     * Keeps the triangle view in rightImage. The title starts as tabTitles[0], matching the
     * initial fragment at index 0.
     */
    public void initTopBar() {
        topBar = (TopBar) getActivity().findViewById(R.id.tabBar_top);
        topBar.setLeftImg(R.drawable.common_nav_choose_normal);
        topBar.getRightImg().setVisibility(View.INVISIBLE);
        topBar.setTitle(tabTitles[0]);
        topBar.setLeftImgOnClickListener(new TabMoreClickListener(this));
        topBar.showTriangle();
        rightImage = topBar.getTriangle();
        topBar.getTitleView().setOnClickListener(titleClickListener);
        topBar.setTriangleOnClickListener(new TabSelectClickListener(this));
    }

    @Override
    public void addObserver() {
        MessageDispatcher.getInstance().register(Integer.valueOf(20512769), this);
        MessageDispatcher.getInstance().register(Integer.valueOf(83886087), this);
        MessageDispatcher.getInstance().register(Integer.valueOf(83886088), this);
        MessageDispatcher.getInstance().register(Integer.valueOf(83886089), this);
        MessageDispatcher.getInstance().register(Integer.valueOf(83886089), this);
    }

    public void initViews() {
        redDot = (ImageView) getActivity().findViewById(R.id.tabBar_redCircle);
        badgeIcon = (ImageView) getActivity().findViewById(R.id.tabBar_badge);
        mailTab = (FrameLayout) getActivity().findViewById(R.id.tabBar_mail);
        contactTab = (FrameLayout) getActivity().findViewById(R.id.tabBar_contact);
        myTab = (FrameLayout) getActivity().findViewById(R.id.tabBar_my);
        discoveryTab = (FrameLayout) getActivity().findViewById(R.id.tabBar_discovery);
        mailIcon = (ImageView) getActivity().findViewById(R.id.tabBar_mail_icon);
        contactIcon = (ImageView) getActivity().findViewById(R.id.tabBar_contact_icon);
        myIcon = (ImageView) getActivity().findViewById(R.id.tabBar_my_icon);
        discoveryIcon = (ImageView) getActivity().findViewById(R.id.tabBar_discovery_icon);
        mailLabel = (TextView) getActivity().findViewById(R.id.tabBar_mail_text);
        contactLabel = (TextView) getActivity().findViewById(R.id.tabBar_contact_text);
        myLabel = (TextView) getActivity().findViewById(R.id.tabBar_my_text);
        discoveryLabel = (TextView) getActivity().findViewById(R.id.tabBar_discovery_text);
        mailTab.setOnClickListener(this);
        contactTab.setOnClickListener(this);
        discoveryTab.setOnClickListener(this);
        myTab.setOnClickListener(this);
        if(RemindPrefs.isUpdateRemind(getActivity()))
            badgeIcon.setVisibility(View.VISIBLE);
    }

    public void resetTabIcons() {
        int defaultTextColor = getResources().getColor(R.color.tabText_pressed);
        mailIcon.setBackgroundResource(R.drawable.appmenu_btn_mail);
        contactIcon.setBackgroundResource(R.drawable.appmenu_btn_contacts);
        myIcon.setBackgroundResource(R.drawable.appmenu_btn_me);
        discoveryIcon.setBackgroundResource(R.drawable.appmenu_btn_subscribe);
        mailLabel.setTextColor(defaultTextColor);
        contactLabel.setTextColor(defaultTextColor);
        myLabel.setTextColor(defaultTextColor);
        discoveryLabel.setTextColor(defaultTextColor);
    }

    public int getUnreadCount() {
        int unRead;
        NumberRecordDao dao = new NumberRecordDao(getActivity());
        unRead = dao.sumByType(0);
        return unRead;
    }

    @Override
    public void deleteObserver() {
        MessageDispatcher.getInstance().unregister(Integer.valueOf(20512769), this);
        MessageDispatcher.getInstance().unregister(Integer.valueOf(83886087), this);
        MessageDispatcher.getInstance().unregister(Integer.valueOf(83886088), this);
        MessageDispatcher.getInstance().unregister(Integer.valueOf(83886089), this);
    }

    /**
     * Only ever shows the badge; updateRedDots is where it gets hidden.
     */
    public void updateBadge() {
        if (getUnreadCount() > 0) {
            badgeIcon.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Views and the top bar are found through the activity, not this fragment's layout, so they
     * must exist in the activity by now.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        initViews();
        initTopBar();
        super.onActivityCreated(savedInstanceState);
        AnalyticsReporter.reportEnterHomePage(getActivity());
    }

    /**
     * selectTab runs first for the title and highlight, then the top bar is set up for the tab.
     * Only the mail tab puts the title click listener back. Contact and discovery clear it, and
     * the my tab leaves it as it was.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        selectTab(id);
        ImageView rightImg = topBar.getRightImg();
        ImageView leftImg = topBar.getLeftImg();
        switch (id) {
            case R.id.tabBar_mail:
                leftImg.setVisibility(View.VISIBLE);
                rightImg.setVisibility(View.GONE);
                switchFragment(0);
                topBar.showTriangle();
                topBar.getTitleView().setOnClickListener(titleClickListener);
                break;
            case R.id.tabBar_contact:
                leftImg.setVisibility(View.GONE);
                rightImg.setVisibility(View.VISIBLE);
                switchFragment(1);
                topBar.hideTriangle();
                topBar.getTitleView().setOnClickListener(null);
                topBar.setRightImg(R.drawable.contacts_help_normal);
                // A new help listener is attached on every contact click, including the replay
                // from onResume.
                topBar.setRightImgOnClickListener(new TabHelpClickListener(this));
                break;
            case R.id.tabBar_discovery:
                rightImg.setVisibility(View.GONE);
                leftImg.setVisibility(View.GONE);
                switchFragment(2);
                AnalyticsReporter.reportEnterSubscribeCenter(getActivity(), "homepage");
                topBar.hideTriangle();
                topBar.getTitleView().setOnClickListener(null);

                // Starts a new refresh thread on every discovery click, including the replay from
                // onResume.
                new TabRefreshThread(this).start();
                redDot.setVisibility(View.INVISIBLE);
                break;
            case R.id.tabBar_my:
                rightImg.setVisibility(View.GONE);
                leftImg.setVisibility(View.GONE);
                switchFragment(3);
                topBar.hideTriangle();
                break;
        }
    }

    /**
     * Fragments are built and the first switch to index 0 is made before any view exists. handler
     * must exist before onResume posts to it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loginStatus = new SubscribeDbManager(getActivity());
        handler = new Handler();
        initFragments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.tab_fragment, container, false);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        handler.removeCallbacks(refreshTask);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Replays a click on the saved tab so the top bar and fragment are set up again. With
        // currentIndex outside 0 to 3, getTabView returns null and onClick fails on v.getId().
        onClick(getTabView(currentIndex));
        // Looks up the id at the same position in tabIds, so tabIds and getTabView must stay in
        // the same order.
        selectTab(tabIds[currentIndex]);
        updateRedDots();
        // The delayed refresh is queued only while the column-empty flag is set. onPause removes
        // it, so it cannot run while paused. 5000 ms is a 5 second wait.
        if (RemindPrefs.isColumnEmpty(getActivity())) {
            handler.postDelayed(refreshTask, 5000);
        }
    }

    @Override
    public void update(Observable observable, Object data) {
        Message msg = (Message) data;
        switch (msg.what) {
            case 20512769:
                updateBadge();
                break;
            case 83886087:
            case 83886088:
                // badgeIcon stays null until initViews runs in onActivityCreated.
                if(badgeIcon!=null){
                    badgeIcon.setVisibility(View.VISIBLE);
                }
                break;
            case 83886089:
                // msg.obj must be a non-null Boolean; unboxing null throws NullPointerException.
                boolean flag = (Boolean) msg.obj;
                if (flag) {
                    // Opens the message list only if the dialog is still showing. A true result
                    // that arrives after the dialog was closed opens nothing.
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        loadingDialog.dismiss();
                        ActivityNavigator.openMailMessageListAlt(getActivity());
                    }
                } else
                {
                    dismissLoadingDialog();
                }
                break;
        }
    }
    private View.OnClickListener titleClickListener = new TabAnchorClickListener(this);
}
