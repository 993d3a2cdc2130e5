/*
 * A label string paired with an int index.
 */
package cn.evledex.subscribe.model;

public class IndexedLabel {

    public int index;

    public String label;

    public IndexedLabel(int index, String label) {
        this.index = index;
        this.label = label;
    }
}
