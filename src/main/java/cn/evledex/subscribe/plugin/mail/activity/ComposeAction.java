/*
 * Modes the compose screen can open in, from a new mail to editing a draft.
 */
package cn.evledex.subscribe.plugin.mail.activity;

enum ComposeAction {
	COMPOSE, REPLY, REPLY_ALL, FORWARD, EDIT_DRAFT
}
