/*
 * Binds images into placed metro tiles. loadImage takes the hotImageUrl of the item at the given
 * position and hands it to imageLoader together with the tile's ImageView, which is found by
 * imageViewId. clearImage empties that same view.
 */
package cn.evledex.subscribe.ui.metro.adapter;

import android.widget.ImageView;

import cn.evledex.subscribe.model.MixedInfo;
import cn.evledex.subscribe.utils.ImageLoader;

import java.util.List;

public class MetroImageAdapter
{

  /**
   * Description 图片控件ID
   */
  private int imageViewId;   //图片控件ID
  List<MixedInfo> items;
  ImageLoader imageLoader;

  /**
   * Description 清除一个块中的资源
   * @param holder PlacedMetroItem
   */
  public void clearImage(PlacedMetroItem holder)
  {
    ImageView imageView = (ImageView) holder.getItemView().findViewById(imageViewId);
    // Resource id 0 removes the current drawable without loading a new one.
    imageView.setImageResource(0);
  }

  /**
   * Description 加载一个块的资源
   * @param holder PlacedMetroItem
   * @param position int
   */
  public void loadImage(PlacedMetroItem holder, int position)
  {
    //这个方法的内容应该显示一个图片
    String s = items.get(position).hotImageUrl;
    ImageView imageView = (ImageView) holder.getItemView().findViewById(imageViewId);
    imageLoader.displayImage(s, imageView);
  }
}
