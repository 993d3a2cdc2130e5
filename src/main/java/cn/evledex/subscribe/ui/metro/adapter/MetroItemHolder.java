package cn.evledex.subscribe.ui.metro.adapter;

import android.view.View;

/**
 * Holds an item's view together with its row and column in the metro layout; nothing here sets
 * these fields.
 */
public class MetroItemHolder
{

  /**
   * Description 实际绑定的View
   */
  private View itemView;

  /**
   * Description 该View在当前布局中的位置（row, column）
   */
  private int row, column;

  /**
   * Description 获得实际显示的itemview
   * @return View
   */
  public View getItemView()
  {
    return itemView;
  }

  /**
   * Description 获得该item的row的位置（在布局中）
   * @return int
   */
  public int getRow()
  {
    return row;
  }

  /**
   * Description 获得该item的column的位置（在布局中）
   * @return int
   */
  public int getColumn()
  {
    return column;
  }
}
