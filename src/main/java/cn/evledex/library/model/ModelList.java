package cn.evledex.library.model;

import java.util.ArrayList;

/**
 * A list of models that is itself a model.
 */
public class ModelList<T extends Model> extends ArrayList<T> implements Model {

}
