/*
 * Empty package-private class with no members.
 */
package cn.evledex.library.base;

class BaseStub
{
}
