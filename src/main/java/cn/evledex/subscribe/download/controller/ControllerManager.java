/*
 * Singleton front for the two queue controllers. It hands out the column or item controller by
 * priority, wires a UI callback into the item controller, cross-marks cancellations and tracks
 * already registered column ids. The id sets are static and created in getInstance, so other
 * methods need getInstance to have run first.
 */
package cn.evledex.subscribe.download.controller;

import android.content.Context;

import cn.evledex.subscribe.download2.UiRefreshCallback;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 控制器的统一处理类
 */
public class ControllerManager {

    private static ControllerManager instance = null;

    private Context context = null;

    private static Set<Integer> columnIds = null; //加入到下载中的栏目id

    private static Set<Integer> itemIds = null;  //文章id

    private ControllerManager(Context context) {
        this.context = context;
    }

    public static synchronized ControllerManager getInstance(Context context) {
        if (instance == null) {
            instance = new ControllerManager(context);
        }

        if (columnIds == null) {
            columnIds = new HashSet<Integer>();     //默认创建一个项目Id和栏目Id的集合
        }
        if (itemIds == null) {
            itemIds = new HashSet<Integer>();
        }
        return instance;
    }

    /**
     * 将栏目加入到下载队列中
     */
    private void addColumnId(int id) {
        columnIds.add(id);
    }

    /**
     * 同步处于选定状态的栏和文章的状态
     */
    private void markCanceledItems(int columnId) {
        BaseDownloadController dlCtl = ColumnController.getInstance(this.context);
        BaseDownloadController dlItem = ItemController.getInstance(this.context);

        List<DownloadItem> itemCol = dlItem.getItems();
        List<DownloadItem> columnCol = dlCtl.getItems();

        // Nothing is marked until both controllers have loaded lists.
        if (columnCol == null || itemCol == null)
            return;

        int i = 0;
        int j = 0;

        // 在两个列表中分别定位指定栏目
        int columnSize = itemCol.size();
        int itemSize = columnCol.size();
        // If columnId is absent from a list, its index ends at that list's size and the last loop
        // does nothing.
        while (i < columnSize) {
            if (itemCol.get(i).getId() == columnId) {
                break;
            }
            i++;
        }

        while (j < itemSize) {
            if (columnCol.get(j).getId() == columnId) {
                break;
            }
            j++;
        }

        // 将两个列表中依次相同的项标记为取消
        while (i < columnSize && j < itemSize) {
            // Each column entry equal to the current item-list entry is marked 6 and advances i.
            // Example: item ids [5,7], column ids [3,5,6,7], columnId 5: j=1 marks 5, j=2 skips 6,
            // j=3 marks 7.
            if (itemCol.get(i).getId() == columnCol.get(j).getId()) {
                // If a mark finishes the queue, reset nulls the controller's list; this loop keeps
                // its local reference, but later updateItemState calls do nothing.
                dlCtl.updateItemState(j, 6);
                i++;
            }
            j++;
        }
    }

    public BaseDownloadController getController(int priority){
        BaseDownloadController controller = null;
        switch (priority){
            case 1:
                controller = ColumnController.getInstance(context);
                // loadData refills only a null or emptied list, so a controller fetched after
                // reset gets its queue back.
                controller.loadData(this.context);
                break;
            case 0:
                controller = ItemController.getInstance(context);
                controller.loadData(this.context);
            // Priorities other than 1 and 0 return null.
            default:
                break;
        }
        return controller;
    }

    /**
     * 同步处于选定状态的栏和文章的状态
     */
    public void syncCanceled(int flag, int columnId) {
        // flag is not used; only columnId drives the marking.
        this.markCanceledItems(columnId);
    }

    /**
     * 设置页面刷新的回调
     */
    public void setCallback(UiRefreshCallback callback) {
        ItemController itemController = ItemController.getInstance(this.context);
        itemController.setListener(callback);
    }

    /**
     * 加入到下载队列中去
     *
     * @return 是否已经加入过
     */
    public boolean registerColumn(int columnId) {
        boolean hadHandled = false;
        // Returns true only when columnId was already present; otherwise it is added and false is
        // returned.
        if (columnIds.size() == 0) {
            this.addColumnId(columnId);
        } else {
            if (!columnIds.contains(columnId)) {
                this.addColumnId(columnId);
            } else {
                hadHandled = true;
            }
        }

        return hadHandled;
    }


    public void removeColumnId(int id) {
        if (columnIds.size() != 0) {
            columnIds.remove(id);
        }
    }

    public void removeItemId(int id) {
        itemIds.remove(id);
    }


}
