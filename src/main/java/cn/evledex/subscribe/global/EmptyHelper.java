/*
 * Package-private class with no members.
 */
package cn.evledex.subscribe.global;

class EmptyHelper {
}
