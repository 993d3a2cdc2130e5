package com.evledex.thinkmail.lib.search;

/**
 * The parts a search is made of: single conditions joined by AND and OR into a tree.
 */
public class SearchSpecification {

    public static class SearchCondition {
        public final SearchField field;
        public final SearchOperator operator;
        public final String value;

        public SearchCondition(SearchField field, SearchOperator operator, String value) {
            this.field = field;
            this.operator = operator;
            this.value = value;
        }
    }

    /**
     * A leaf holding one condition, or an AND / OR of two nodes.
     */
    public static class ConditionsTreeNode {
        public enum Operator {
            AND, OR, CONDITION
        }

        public final Operator operator;
        public final SearchCondition condition;
        public final ConditionsTreeNode left;
        public final ConditionsTreeNode right;

        public ConditionsTreeNode(SearchCondition condition) {
            this.operator = Operator.CONDITION;
            this.condition = condition;
            this.left = null;
            this.right = null;
        }

        public ConditionsTreeNode(Operator operator, ConditionsTreeNode left, ConditionsTreeNode right) {
            this.operator = operator;
            this.condition = null;
            this.left = left;
            this.right = right;
        }
    }
}
