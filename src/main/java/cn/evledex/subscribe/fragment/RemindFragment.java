/*
 * Shows reminder entries in a grid fed by RemindAdapter and opens the matching screen for each
 * entry kind. The layout is inflated in onCreateView. onActivityCreated finds the grid and
 * attaches click and long-click listener objects, which receive this fragment at construction.
 * Both onResume and dispatcher code 83886080 make the adapter reload its reminders and redraw.
 * Before navigating through ActivityNavigator, opening a news, magazine or service entry resets
 * its stored number through NumberRecordDao; mail instead clears an unread count through
 * RemindUtils.
 */
package cn.evledex.subscribe.fragment;

import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import cn.evledex.push.NM;
import cn.evledex.subscribe.R;
import cn.evledex.subscribe.adapter.RemindAdapter;
import cn.evledex.subscribe.database.NumberRecordDao;
import cn.evledex.subscribe.database.SubscribeDbManager;
import cn.evledex.subscribe.global.MessageDispatcher;
import cn.evledex.subscribe.model.SubscribeInfo;
import cn.evledex.subscribe.utils.ActivityNavigator;
import cn.evledex.subscribe.utils.RemindUtils;
import cn.evledex.subscribe.view.ListDialog;

import java.util.Observable;

public class RemindFragment extends BaseFragment {

    /**
     * Created on the first refreshItem call and reused after that.
     */
    private NumberRecordDao helper;
    private AdapterView.OnItemClickListener itemClickListener = new RemindItemClickListener(this);
    private AdapterView.OnItemLongClickListener itemLongClickListener = new RemindItemLongClickListener(this);
    GridView gridView;
    RemindAdapter adapter;

    /**
     * Creates the adapter if onResume has not done so yet, re-attaches it and requests a redraw.
     * gridView must already be set, so this works only after onActivityCreated.
     */
    void refreshAdapter() {
        if (adapter == null) {
            adapter = new RemindAdapter(getActivity());
        }
        gridView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }

    private void refreshItem(int typeId) {
        if (helper == null) {
            helper = new NumberRecordDao(getActivity());
        }
        // Resets the number, then reads it back. The first read is discarded and the second is
        // only logged, so the reset is the lasting effect.
        helper.resetNumberByColumn(typeId);
        helper.getNumberByColumn(typeId);
        Log.v("RemindFragment", "" + helper.getNumberByColumn(typeId));
    }

    /**
     * Type 0 opens mail, 1 news, 2 magazine and 3 service; any other value is only logged. For
     * example, jumpTo(3, 7, t) resets the number for 7 and opens the biz list for 7, ignoring t.
     */
    final void jumpTo(int type, int id, String title) {
        switch (type) {
            case 0:
                Log.v("RemindFragment", "跳转到邮件");
                openMail(id);
                return;
            case 1:
                Log.v("RemindFragment", "跳转到资讯");
                openNews(id);
                return;
            case 2:
                Log.v("RemindFragment", "跳转到杂志");
                openMagazine(id, title);
                return;
            case 3:
                Log.v("RemindFragment", "跳转到服务号");
                openService(id);
                return;
            default:
                Log.v("RemindFragment", "错误类型");
                return;
        }
    }

    /**
     * One-entry menu titled with the entry name. RemindMenuClickListener receives the position and
     * the dialog, so it can act on that entry and close the menu.
     */
    final void showDeleteMenu(int position, String name) {
        String[] items = { "删除" };
        ListDialog dialog = new ListDialog(getActivity(), items);
        dialog.setDialogTitle(name);
        dialog.setOnItemClickListener(new RemindMenuClickListener(this, position, dialog));
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    final void notifyPush() {
        // Builds a fresh NM on every call and immediately calls dismiss on it.
        NM notify = new NM(getActivity());
        notify.dismiss();
    }

    private void openMail(int typeId) {
        // Mail uses neither typeId nor refreshItem; it clears the unread count with the fixed
        // argument 0 and opens the list without an id.
        RemindUtils.clearUnreadCount(getActivity(), 0);
        ActivityNavigator.openTKMailMessageList(getActivity());
    }

    private void openMagazine(int typeId, String title) {
        refreshItem(typeId);
        // The reminder title goes as the last argument, with fixed true and 0 before it.
        ActivityNavigator.openMagazineContentListWithPicture(getActivity(),
                typeId, true, 0, title);
    }

    private void openNews(int typeId) {
        refreshItem(typeId);
        SubscribeDbManager sapter = new SubscribeDbManager(getActivity());
        // The news entry is resolved to a SubscribeInfo by id, and that object is what the content
        // list is opened with.
        SubscribeInfo mSubscribeInfo = sapter.getMagazineById(typeId);
        ActivityNavigator.openContentList(getActivity(), mSubscribeInfo);
    }

    private void openService(int typeId) {
        refreshItem(typeId);
        ActivityNavigator.openBizList(getActivity(), typeId);
    }

    @Override
    public void addObserver() {
        MessageDispatcher.getInstance().register(
                Integer.valueOf(83886080), this);
    }

    @Override
    public void deleteObserver() {
        MessageDispatcher.getInstance().unregister(
                Integer.valueOf(83886080), this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Looked up through the activity, so the fragment's layout must already be in the
        // activity's view tree.
        gridView = (GridView) getActivity().findViewById(
                R.id.reminder_grid);
        // On first creation adapter may still be null here; refreshAdapter below creates it and
        // sets it again.
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(itemClickListener);
        gridView.setOnItemLongClickListener(itemLongClickListener);
        refreshAdapter();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Log.i("RemindFragment", "Create remindFragment");
        // Inflated with a null parent, so the root view is not given layout params from container.
        return inflater.inflate(R.layout.reminder_view, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onResume() {
        Log.v("RemindFragment", "on---Resume");
        super.onResume();
        if (adapter == null) {
            adapter = new RemindAdapter(getActivity());
        }
        // Reloads on every resume so counts changed on other screens appear when the user returns.
        adapter.reloadReminders();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void update(Observable observable, Object data) {
        // Relies on adapter having been created by onActivityCreated or onResume; a message
        // arriving before either would hit a null adapter.
        Message msg = (Message) data;
        switch (msg.what) {
            case 83886080:
                adapter.reloadReminders();
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

}
