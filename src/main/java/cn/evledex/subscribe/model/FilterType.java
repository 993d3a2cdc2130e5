/*
 * Filter choice: all, subscriptions or services.
 */
package cn.evledex.subscribe.model;

public enum FilterType {

    ALL,
    SUBSCRIBE,
    SERVICE;

    private FilterType() { }

}
