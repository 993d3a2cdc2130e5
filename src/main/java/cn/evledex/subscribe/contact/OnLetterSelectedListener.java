/*
 * Callback that receives the letter string chosen on a BladeView.
 */
package cn.evledex.subscribe.contact;

public interface OnLetterSelectedListener {
    public void onLetterSelected(String s);
}
