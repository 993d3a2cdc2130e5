/*
 * Three visibility states: NONE, SHOW and HIDE.
 */
package cn.evledex.subscribe.plugin.mail.activity;

 enum VisibilityState {

	NONE, SHOW, HIDE

}
