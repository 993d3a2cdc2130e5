/*
 * Declares an empty package-private class with no members or behavior.
 */
package cn.evledex.subscribe.plugin.biz.ui;

class EmptyPlaceholder {}
