/*
 * Draws a vertical strip of index letters and turns a finger drag along it into letter selections.
 * dispatchTouchEvent maps the touch's y coordinate to a slot in letters. It stores that slot in
 * selectedIndex, passes the letter to the registered OnLetterSelectedListener and calls
 * invalidate. onDraw then paints each letter in its slot, highlighting selectedIndex and switching
 * colors while touching is true. Both methods share selectedIndex and touching, so each repaint
 * shows the state left by the last handled touch event.
 */
package cn.evledex.subscribe.contact;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import cn.evledex.subscribe.R;

public class BladeView extends View {
    /**
     * Order matters: index i is the i-th equal-height slot from the top, for both touch mapping
     * and drawing. The arrow is first and '#' last, 28 entries in all.
     */
    String[] letters = {"↑", "A", "B", "C", "D", "E", "F", "G", "H", "I",
            "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T",
            "U", "V", "W", "X", "Y", "Z", "#"};
    /**
     * -1 means nothing is highlighted; it is reset to -1 on release or cancel.
     */
    int selectedIndex = -1;
    Paint paint = new Paint();
    boolean touching = false;

    private OnLetterSelectedListener listener;

    public BladeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BladeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BladeView(Context context) {
        super(context);
    }

    private void selectLetter(int letterIndex) {
        if (listener != null) {
            listener.onLetterSelected(letters[letterIndex]);
        }
    }

    @java.lang.Override
    public boolean dispatchTouchEvent(android.view.MotionEvent event) {
        int event_action = event.getAction();
        float event_y = event.getY();
        int oldSelectedIndex = selectedIndex;
        // Scales y into a slot index: with a 560-pixel height and 28 letters, y = 100 gives
        // (int)(100 / 560 * 28) = 5, which is "E". A touch below the view gives 28 or more, and
        // one far enough above gives a negative value; the range checks below drop both.
        int newSelectedIndex = (int) (event_y / getHeight() * letters.length);

        switch (event_action) {
            case MotionEvent.ACTION_DOWN:
                touching = true;
                // The listener fires only when the slot changes, so resting or sliding within one
                // letter reports it once.
                if (oldSelectedIndex != newSelectedIndex) {
                    if (newSelectedIndex >= 0 && newSelectedIndex < letters.length) {
                        selectLetter(newSelectedIndex);
                        selectedIndex = newSelectedIndex;
                        invalidate();
                    }
                }
                break;

            case MotionEvent.ACTION_MOVE:
                if (oldSelectedIndex != newSelectedIndex) {
                    if (newSelectedIndex >= 0 && newSelectedIndex < letters.length) {
                        selectLetter(newSelectedIndex);
                        selectedIndex = newSelectedIndex;
                        invalidate();
                    }
                }
                break;

            // Clears the highlight. The listener is not called on release or cancel.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                selectedIndex = -1;
                invalidate();
                break;
        }
        // Returning true consumes every event, even outside the letter range, so the view keeps
        // getting the move and up events of the gesture.
        return true;
    }

    @java.lang.Override
    protected void onDraw(android.graphics.Canvas canvas) {
        super.onDraw(canvas);

        if (touching) {
            canvas.drawColor(Color.parseColor("#AAAAAA"));
        }

        int viewHeight = getHeight();
        int viewWitdh = getWidth();
        // Integer division, so the last height % letters.length pixels at the bottom hold no
        // letter.
        int singleHeight = viewHeight / letters.length;

        for (int i = 0; i < letters.length; i++) {
            if (touching) {
                paint.setColor(Color.parseColor("#ffffff"));
            } else {
                paint.setColor(Color.parseColor("#ff9b9b9b"));
            }
            paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.small_textsize));
            paint.setFakeBoldText(true);
            paint.setAntiAlias(true);

            if (i == selectedIndex) {
                paint.setColor(Color.parseColor("#3399ff"));
            }
            // Centers the letter horizontally by moving left half its measured width.
            float x = viewWitdh / 2 - paint.measureText(letters[i]) / 2;
            // Baseline at the bottom edge of slot i: with singleHeight 20, letter 0 sits on y = 20
            // and letter 5 on y = 120.
            float y = singleHeight * i + singleHeight;
            canvas.drawText(letters[i], x, y, paint);
            // Clears the color, size and flags set above so the next letter starts from default
            // paint settings.
            paint.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return super.onTouchEvent(event);
    }

    /**
     * Only one listener is kept; a later call replaces it, and null stops notifications.
     */
    public void setOnItemClickListener(OnLetterSelectedListener listener) {
        this.listener = listener;
    }

    private Handler handler = new Handler();

    PopupWindow popup;
    Runnable dismissRunnable = new DismissPopupRunnable(this);
}
