/*
 * Declares a package-private marker annotation that has no elements.
 */
package cn.evledex.calendar.app;

@interface V1
{
}
