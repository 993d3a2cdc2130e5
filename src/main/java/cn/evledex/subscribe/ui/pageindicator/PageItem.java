/*
 * Declares PageItem, an empty package-private class with no members.
 */
package cn.evledex.subscribe.ui.pageindicator;

class PageItem
{
}
