/*
 * Runnable that calls layoutChildren on its target, used to run ReadMailRelativeLayout's bubble
 * placement after a Handler delay.
 */
package cn.evledex.subscribe.plugin.mail.bubbleview.framelayout;

class ReadMailLayoutTask implements Runnable {
	final ReadMailRelativeLayout layout;
	public ReadMailRelativeLayout target;

	public ReadMailLayoutTask(ReadMailRelativeLayout layout,ReadMailRelativeLayout target) {
		this.layout = layout;
		this.target = target;
	}
	
	public void run() {
		target.layoutChildren();
	}
}
