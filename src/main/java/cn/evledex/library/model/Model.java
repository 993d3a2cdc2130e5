package cn.evledex.library.model;

/**
 * Marker interface implemented by parsed result models.
 */
public interface Model {

}
