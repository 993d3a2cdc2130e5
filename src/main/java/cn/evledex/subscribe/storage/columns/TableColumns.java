/*
 * Empty base type with no members, extended by the column-name holder classes.
 */
package cn.evledex.subscribe.storage.columns;

public class TableColumns {
}
