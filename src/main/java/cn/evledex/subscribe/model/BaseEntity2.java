/*
 * Serializable base for entities that gives each one a public int id.
 */
package cn.evledex.subscribe.model;

import java.io.Serializable;

public abstract class BaseEntity2 implements Serializable {

    public int id;

    public void setId(int id) {
        this.id = id;
    }
}
