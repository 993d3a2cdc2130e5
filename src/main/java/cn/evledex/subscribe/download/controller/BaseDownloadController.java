/*
 * Keeps a list of download items and counters of how many were paused, stopped or done, and
 * decides when the whole queue is over. Subclasses fill the list in loadData, which runs from this
 * constructor, and supply refresh and notifyUpdate. State changes go through setItemState or
 * updateItemState, which bump counters via updateCounters. Once paused plus stopped equals the
 * list size, notifyUpdate fires and reset drops the list, so the next loadData reloads it. Updates
 * and the isCanceled and isDownloading queries hold the lock field.
 */
package cn.evledex.subscribe.download.controller;

import android.content.Context;
import android.util.Log;

import java.util.List;

/**
 * 所有需要下载的对象，抽象的控制器
 */
public abstract class BaseDownloadController {
    protected Context context = null;
    protected List<DownloadItem> items = null;
    /**
     * Items moved to state 4; with stoppedCount it decides isFinished.
     */
    protected int pausedCount = 0;
    /**
     * Items moved to state 2, 5 or 6.
     */
    protected int stoppedCount = 0;
    protected int pendingCount = 0;
    /**
     * Zero-length array used only as the monitor for synchronized blocks.
     */
    protected byte[] lock = new byte[0];
    /**
     * setItemState sets this to the id of the last item switched to state 8; reset does not clear
     * it.
     */
    protected int columnId = -1; //在专栏下载队列中有效，在文章下载队列中不管用
    /**
     * Items moved to state 8; not part of the finish test and not cleared by reset, so it keeps
     * growing across queues.
     */
    protected int doneCount = 0;

    protected BaseDownloadController(Context context) {
        this.context = context;
        // The subclass override runs before the subclass constructor body, so it can rely only on
        // base-class fields.
        this.loadData(context);
    }


    protected abstract void refresh();

    /**
     * 设置待下载的列表总数
     */
    public void setPendingCount(int total) {
        pendingCount = total;
    }

    /**
     * 栏目和文章栏下载进度更新
     *
     * @param id
     * @param pos 进度增量
     */
    public void updateProgress(int id, int pos) {
        synchronized (lock) {
            if (items != null && items.size() > 0) {
                for (DownloadItem item : items) {
                    if (item.getId() == id) {
                        // pos is an increment: an item at 40 updated with 15 becomes 55; no upper
                        // bound is applied.
                        int position = item.getProgress() + pos;
                        item.setProgress(position);

                        Log.v("BaseDownLoadData", "updateDataProgress=" + position);
                        break;
                    }
                }
                // Called whenever the list is non-empty, even if no item had the id.
                refresh();
            }
        }
    }

    /**
     * 查找指定ID的文章或栏目
     */
    public DownloadItem findItem(int id){
        if(items != null && items.size() > 0){
            for (DownloadItem item : items) {
                if (item.getId() == id) {
                   return item;
                }
            }
        }
        return null;
    }

    /**
     * 刷新栏目或文章状态，当列表的文章或栏目下载完成时由子类进行此回调函数的具体实现
     */
    protected abstract void notifyUpdate();

    /**
     * 栏目和文章栏下载状态更新
     *
     * @param pos 列表中的位置
     * @param state
     */
    public void updateItemState(int pos, int state) {
        synchronized (lock) {
            if (items != null && items.size() > 0) {
                // pos is a list index, not an id, and must be within 0..size-1 or get throws; with
                // no same-state check, repeating a state counts it again.
                DownloadItem item = items.get(pos);
                item.setState(state);

                updateCounters(state);
            }
        }
    }

    /**
     * 加载内容信息
     */
    protected abstract void loadData(Context context);

    /**
     * 获取列表中的全部栏目或文章
     */
    public List<DownloadItem> getItems() {
        return items;
    }

    /**
     * 设置当前栏目或文章的状态
     */
    public void setItemState(int id, int state) {
        synchronized (lock) {
            if (items != null && items.size() > 0) {
                for (DownloadItem item : items) {
                    if (item.getId() == id) {
                        // Skipping an unchanged state keeps one transition from being counted
                        // twice.
                        if (item.getState() == state) {
                            Log.v("BaseDownLoadData", "状态值相同");
                        } else {
                            item.setState(state);
                            if (state == 8) {
                                this.columnId = id;
                            }
                            updateCounters(state);
                        }
                        break;
                    }
                }

                refresh();
            }
        }
    }

    /**
     * 查询指定列表中的ID项是否被取消，列表为空时视为已取消
     */
    public boolean isCanceled(int id) {
        synchronized (lock) {
            // A null list (never loaded, or after reset) counts as cancelled; an empty list
            // returns false because no item matches.
            if (items != null) {
                for (DownloadItem item : items) {
                    if (item.getId() == id && item.getState() == 6) {
                        Log.v("BaseDownLoadData", "当前已经被取消的栏目ID为：" + id);
                        return true;
                    }
                }
            } else {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取当前列表的数量
     */
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * 当前指定ID是否处于下载状态
     */
    public boolean isDownloading(int id) {
        synchronized (lock) {
            if (items != null && items.size() > 0) {
                for (DownloadItem item : items) {
                    // States 3 and 8 both count as downloading.
                    if (item.getId() == id && (item.getState() == 3 || item.getState() == 8)) {
                        Log.v("BaseDownLoadData", "当前栏目处于下载状态：" + id);
                        return true;
                    }
                }
            } else {
                return false;
            }
        }
        return false;
    }

    /**
     * 获取当前专栏ID，在文章下载队列中不生效
     */
    public int getColumnId() {
        return columnId;
    }

    /**
     * 计算引用，以便于确定当前文章栏是否完全结束
     */
    protected void updateCounters(int st) {
        // Counters only grow: moving an item out of a state does not decrement them, so a counted
        // item stays counted until reset; other states change nothing but still run the finish
        // test.
        switch (st) {
            case 8:
                doneCount++;
                break;
            case 4:
                pausedCount++;
                break;
            case 2:
            case 5:
            case 6:
                stoppedCount++;
                break;
        }

        //判断文章栏列表是否完成
        if (isFinished()) {
            Log.v("BaseDownLoadData", "calcRef isEnd");
            // notifyUpdate runs before reset so the subclass can still look items up, as
            // ColumnController does with findItem.
            notifyUpdate();
            reset();
        }
    }

    public int getDoneCount() {
        return doneCount;
    }

    /**
     * 当前下载队列是否结束状态
     */
    public boolean isFinished() {
        // Example: 4 items, one set to 4 and three to 6, gives 1+3=4, so finished; a null or empty
        // list always counts as finished.
        int reference = pausedCount + stoppedCount;

        boolean flag = true;
        if (items != null && items.size() > 0 && (reference != items.size()))
            flag = false;
        return flag;
    }


    protected void reset() {
        // Dropping the list makes the next loadData reload it; doneCount and columnId survive.
        items = null;
        pausedCount = 0;
        stoppedCount = 0;
        pendingCount = 0;
    }

}
