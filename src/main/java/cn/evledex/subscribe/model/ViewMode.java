/*
 * Display modes that each carry an int value: normal is 0 and higher is 1.
 */
package cn.evledex.subscribe.model;

public enum ViewMode {

    VIEW_NORMAL(0),
    VIEW_HIGHER(1)
    ;

    private ViewMode(int value) {
        this.value = value;
    }

    int value;

    public int getValue() {
        return value;
    }
}
