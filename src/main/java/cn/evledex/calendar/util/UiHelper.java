/*
 * Gathers small UI helpers: dp-to-pixel conversion, a single-choice dialog, a lazily loaded asset
 * font spread over a view tree, and one shared Toast. applyTypeface gets the font from getTypeface
 * and walks the layout with applyTypefaceRecursive; showToastSafe uses isMainThread to route
 * showToast onto the main thread.
 */
package cn.evledex.calendar.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.evledex.calendar.app.Calendar;
import cn.evledex.library.context.ContextHolder;
import cn.evledex.library.util.LogUtil;

public class UiHelper {
  /**
   * Built once when the class loads, from the application context; showToast only changes its
   * text, so every message reuses this one Toast object.
   */
  private static Toast  toast = Toast.makeText(ContextHolder.context, "", Toast.LENGTH_SHORT);// 全局的防重复Toast

  private static Typeface typeface;
  
  /**
   * dp转px
   */
  public static int dpToPx(Context context, float dpVal) {
    // applyDimension returns a float that the cast truncates, e.g. 1.5 dp at density 1.5 gives
    // 2.25 and so 2 px.
    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dpVal, context.getResources()
        .getDisplayMetrics());
  }

  /**
   * 用于创建提醒单选列表框
   */
  public static Dialog createSingleChoiceDialog(Context context, String title, String[] items,
      String positiveButton, String negativeButton, DialogInterface.OnClickListener itemClick,
      DialogInterface.OnClickListener buttonClick) {

    AlertDialog.Builder builder = new AlertDialog.Builder(context);

    // Item 1, the second entry, starts checked; both buttons share one listener, which tells them
    // apart by its which argument.
    builder
        .setTitle(title)
        .setSingleChoiceItems(items, 1, itemClick)
        .setPositiveButton(positiveButton, buttonClick)
        .setNegativeButton(negativeButton, buttonClick);
    Dialog dg = builder.create();
    return dg;

  }
  
  public static Typeface getTypeface(Context context) {
    LogUtil.d("UiHelper", Calendar.getFontUrl());
    // The font is cached after the first success; if loading throws, the exception is swallowed,
    // typeface stays null and the next call tries again.
    if (typeface == null) {
      try {
        typeface = Typeface.createFromAsset(context.getAssets(), Calendar.getFontUrl());
      } catch (Exception e) {
      }
    }
    return typeface;
  }

  public static void showToastSafe(final Context context, final int resId){
    // From a worker thread the toast is posted to the main thread, and the caller goes on at once.
    if (!isMainThread()) {
      new Handler(Looper.getMainLooper()).post(() -> showToast(context, resId));
    } else {
      showToast(context, resId);
    }
  }
  
  public static void applyTypeface(final Context context, final ViewGroup layoutParent) {

    if (context == null) {
      return;
    }
    Typeface typeface = getTypeface(context);
    if (typeface == null) {
      LogUtil.e("UiHelper", "font url not assigned, use default font instead.");
      return;
    }
    applyTypefaceRecursive(context, layoutParent, typeface);
  }

  public static void applyTypefaceRecursive(final Context context, final ViewGroup layoutParent, final Typeface typeface) {

    if (layoutParent != null) {
      int childCount = layoutParent.getChildCount();
      for (int i = 0; i < childCount; i++) {
        View v = layoutParent.getChildAt(i);
        // Button and EditText extend TextView, so all three take this first branch; other
        // ViewGroups are searched recursively and remaining views are left unchanged.
        if (v instanceof TextView) {
          ((TextView) v).setTypeface(typeface);
        } else if (v instanceof Button) {
          ((Button) v).setTypeface(typeface);
        } else if (v instanceof EditText) {
          ((EditText) v).setTypeface(typeface);
        } else if (v instanceof ViewGroup) {
          applyTypefaceRecursive(context, (ViewGroup) v, typeface);
        }
      }
    }
  }
  
  public static boolean isMainThread() {
    // Compares the current thread's id with the id of the thread that owns the main Looper.
    return Thread.currentThread().getId() == Looper.getMainLooper().getThread().getId();
  }

  public static void showToast(final Context context, final int resId) {
    if (toast == null) {
      toast = Toast.makeText(context, "", Toast.LENGTH_SHORT);
    }
    // setText with a resource id resolves the string through the toast's own context, not the
    // context passed in.
    toast.setText(resId);
    toast.setDuration(Toast.LENGTH_SHORT);
    toast.show();
  }
  
}
