/*
 * GridView whose measure pass replaces only the height spec, so every row counts toward its
 * height; the width spec passes through unchanged.
 */
package cn.evledex.subscribe.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class ScrolGridView extends GridView {

       public ScrolGridView(Context context, AttributeSet attrs) {

            super(context, attrs);

       

       }

       public ScrolGridView(Context context) {

            super(context);

        }

       public ScrolGridView(Context context, AttributeSet attrs, int defStyle) {

            super(context, attrs, defStyle);

        }

      

       @Override
       protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

            // Measure the full height so the grid does not scroll inside a scrolling parent
            int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,  MeasureSpec.AT_MOST);  

            // MAX_VALUE >> 2 keeps the size clear of the two mode bits at the top of a
            // MeasureSpec, and AT_MOST with that bound lets GridView add up all rows.
            super.onMeasure(widthMeasureSpec, expandSpec);

        }

}
