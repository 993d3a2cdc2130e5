/*
 * Empty class with no fields or behavior.
 */
package cn.evledex.subscribe.contact;

class LegacyContactHolder {
}
