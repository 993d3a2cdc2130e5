package cn.evledex.subscribe.ui.metro.adapter;

import android.view.View;

/**
 * An item's view placed in the metro layout: its cell (row, column) and how many rows and
 * columns it spans.
 */
public class PlacedMetroItem
{
  private View itemView;

  private int row, rowSpan, column, columnSpan;

  public PlacedMetroItem(View itemView, int row, int rowSpan, int column, int columnSpan)
  {
    this.itemView = itemView;
    this.row = row;
    this.rowSpan = rowSpan;
    this.column = column;
    this.columnSpan = columnSpan;
  }

  public View getItemView()
  {
    return itemView;
  }

  public int getRow()
  {
    return row;
  }

  public int getRowSpan()
  {
    return rowSpan;
  }

  public int getColumn()
  {
    return column;
  }

  public int getColumnSpan()
  {
    return columnSpan;
  }

  /**
   * Moves the item to the cell (row, column).
   */
  public void setPosition(int row, int column)
  {
    this.row = row;
    this.column = column;
  }
}
