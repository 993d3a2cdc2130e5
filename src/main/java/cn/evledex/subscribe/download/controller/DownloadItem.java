/*
 * Mutable record for one queued column or article: id, name, progress, state code and priority.
 * The controllers change progress and state while holding their own lock; the item has none.
 */
package cn.evledex.subscribe.download.controller;

/**
 * 列表项实体
 */
public class DownloadItem {
    private int id; //栏目或文章id
    private String name; //业务名称，field_name
    /**
     * updateProgress adds increments to this value rather than setting it outright.
     */
    private int progress; //进度
    private int total;
    private int state; //状态
    private int priority; //优先级
    private int retryCount = 0; //重试次数

    public int getId() {
        return id;
    }

    /**
     * 物理ID：column_id or article_id
     */
    public void setId(int id) {
        this.id = id;
    }


    public void setName(String fieldName) {
        this.name = fieldName;
    }

    /**
     * 业务名称：传入业务层订阅的field_name
     */
    public String getName() {
        return name;
    }

    public void setProgress(int val) {
        progress = val;
    }

    public int getProgress() {
        return progress;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
