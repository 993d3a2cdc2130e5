/*
 * Setup contract for activities: click handling, observer hooks, parameter and view setup.
 */
package cn.evledex.subscribe.global;

import android.view.View;

public interface ActivityInitializer extends View.OnClickListener, ObserverRegistrar {

    public void initParameter();

    public void initView();

}
