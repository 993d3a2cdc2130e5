/*
 * Logs the user out from the My page. It first asks the mail library's AccountRegistry to delete
 * the current account, then wipes local data store by store. The wipe covers share caches,
 * subscriptions, accounts, magazine columns, mail and number records, cached article files,
 * subscribe items, contacts with their groups and details, batch id data and two setting flags.
 * The login screen then opens in a new task, and logo files are deleted on a separate thread.
 */
package cn.evledex.subscribe.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.List;

import cn.evledex.subscribe.activity.LoginActivity;
import cn.evledex.subscribe.contact.hecontact.HeContactUtil;
import cn.evledex.subscribe.database.AccountDao;
import cn.evledex.subscribe.database.ContactDao;
import cn.evledex.subscribe.database.ContactDetailDao;
import cn.evledex.subscribe.database.ContactGroupDao;
import cn.evledex.subscribe.database.MagazineColumnDao;
import cn.evledex.subscribe.database.MailDataManager;
import cn.evledex.subscribe.database.NumberRecordDao;
import cn.evledex.subscribe.database.SubscribeDbAdapter;
import cn.evledex.subscribe.database.SubscribeDbFacade;
import cn.evledex.subscribe.database.SubscribeItemDao;
import cn.evledex.subscribe.plugin.biz.cache.ArticleCache;
import cn.evledex.subscribe.plugin.mail.db.MailRecordDao;
import cn.evledex.subscribe.plugin.mail.db.SubscribeMailDao;
import cn.evledex.subscribe.service.FetchResult;
import cn.evledex.subscribe.service.OperationBeforeLoginService;
import cn.evledex.subscribe.utils.ShareUtils;
import cn.evledex.subscribe.utils.SharedPrefsUtil;
import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.AccountRepository;
import com.evledex.thinkmail.lib.accountsetup.AccountRegistry;
import com.evledex.thinkmail.lib.accountsetup.ActionCallback;

class MyLogoutRunnable implements Runnable {
    final MyFragment fragment;
    final ProgressDialog dialog;

    MyLogoutRunnable(MyFragment fragment, ProgressDialog dialog) {
        this.fragment = fragment;
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // 注销账户
        ActionCallback unregisterCallback = new MyUnregisterCallback(this);
        Account account = AccountRepository.getInstance(fragment.getActivity())
                .getCurrentAccount();
        // MyUnregisterCallback only logs the outcome, so the local wipe below runs whether or not
        // the account deletion succeeds.
        AccountRegistry.getInstance(fragment.getActivity())
                .deleteAccount(fragment.getActivity(), account, unregisterCallback);

        ShareUtils.clearShareCaches(fragment.getActivity());

        // 清除订阅栏目表
        SubscribeDbAdapter sda = new SubscribeDbAdapter(fragment.getActivity());
        sda.resetSubscribes();

        // 清除帐号表
        AccountDao accountDao = new AccountDao(fragment.getActivity());
        accountDao.clearAccounts();
        fragment.removeAccount();

        // 清除订阅表
        MagazineColumnDao magazineColumnDao = new MagazineColumnDao(fragment.getActivity());
        // Each column id is deleted one at a time before clearColumns empties the table. A null or
        // empty id list skips the loop, but clearColumns still runs.
        List<Integer> columnIds = magazineColumnDao.getColumnIds();
        if (columnIds != null && columnIds.size() > 0) {
            for (Integer columnId : columnIds) {
                magazineColumnDao.deleteColumn(columnId);
            }
        }
        magazineColumnDao.clearColumns();

        // 清除有邮账号
        MailRecordDao mailRecordDao = new MailRecordDao(fragment.getActivity());
        mailRecordDao.clearRecords();

        // 清除订阅号邮件记录
        SubscribeMailDao subscribeMailDao = new SubscribeMailDao(fragment.getActivity());
        subscribeMailDao.clear();

        // 清除正文存储中文件
        ArticleCache articleCache = new ArticleCache(fragment.getActivity());
        articleCache.clearCachedFiles();

        //清除栏目表
        SubscribeItemDao subscribeItemDao = new SubscribeItemDao(fragment.getActivity());
        subscribeItemDao.clearItems();
        SubscribeDbFacade facade = new SubscribeDbFacade(fragment.getActivity());
        // The names must be read before facade.clearAll() below wipes them, because they are
        // passed to the cleanup thread as the file paths to delete.
        List<String> logoList = facade.listAllNames();

        //清除账单聚合通知表
        MailDataManager mailDataManager = new MailDataManager(fragment.getActivity());
        mailDataManager.clearAll();

        NumberRecordDao numberRecordDao = new NumberRecordDao(fragment.getActivity());
        numberRecordDao.deleteAll();

        // The contact, contact group and contact detail tables are cleared here, along with
        // HeContactUtil's batch id data; the left-menu logout does not clear these.
        ContactDao contactDao = new ContactDao(fragment.getActivity());
        contactDao.clearContacts();
        ContactGroupDao contactGroupDao = new ContactGroupDao(fragment.getActivity());
        contactGroupDao.clearGroups();
        ContactDetailDao contactDetailDao = new ContactDetailDao(fragment.getActivity());
        contactDetailDao.clearContactDetails();


        HeContactUtil.clearBatchIdData(fragment.getActivity());


        //清除sharedPrefs中的相关标记
        SharedPreferences prefs = SharedPrefsUtil.getPrefs("setting_preferences", Context.MODE_PRIVATE);
        // Each flag gets its own editor and a synchronous commit(): categorySync becomes an empty
        // string and orderBysort becomes false.
        prefs.edit().putString("categorySync", "").commit();
        prefs.edit().putBoolean("orderBysort", false).commit();
        // The file-deletion thread is not joined, so the login screen may open before the logo
        // files are removed.
        new Thread(new MyLogoutFileCleanupRunnable(this, logoList)).start();

        facade.clearAll();

        // 将服务器取订阅数据的状态值设为未取
        OperationBeforeLoginService.fetchState = FetchResult.FetchNO;
        dialog.dismiss();
        Intent intent = new Intent(fragment.getActivity(), LoginActivity.class);
        // NEW_TASK with CLEAR_TOP starts LoginActivity in its own task and removes any activities
        // above an existing instance; finish() then closes the current activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        fragment.getActivity().startActivity(intent);
        fragment.getActivity().finish();
    }
}
