/*
 * Runnable that calls layoutChildren on its target, letting ComposeRelativeLayout run bubble
 * placement later through a Handler delay.
 */
package cn.evledex.subscribe.plugin.mail.bubbleview.framelayout;

class ComposeLayoutTask implements Runnable {
	final ComposeRelativeLayout layout;
	public ComposeRelativeLayout target;

	public ComposeLayoutTask(ComposeRelativeLayout layout, ComposeRelativeLayout target){
		this.layout = layout;
		this.target = target;
	}
	
	public void run() {
		target.layoutChildren();
	}
}
