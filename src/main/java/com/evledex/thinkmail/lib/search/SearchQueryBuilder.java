package com.evledex.thinkmail.lib.search;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.search.SearchSpecification.ConditionsTreeNode;

import java.util.List;

/**
 * Turns search conditions into the WHERE clause of a message list query, with "?" for every value.
 */
public class SearchQueryBuilder {

    /**
     * Appends the clause to query and its values to args; no conditions append nothing.
     */
    public static void buildWhereClause(Account account, ConditionsTreeNode node, StringBuilder query,
            List<String> args) {
        if (node == null) {
            return;
        }
        if (node.operator == ConditionsTreeNode.Operator.CONDITION) {
            query.append(node.condition.field.column);
            if (node.condition.operator == SearchOperator.CONTAINS) {
                query.append(" LIKE ?");
                args.add("%" + node.condition.value + "%");
            } else {
                query.append(" = ?");
                args.add(node.condition.value);
            }
            return;
        }
        query.append('(');
        buildWhereClause(account, node.left, query, args);
        query.append(node.operator == ConditionsTreeNode.Operator.AND ? ") AND (" : ") OR (");
        buildWhereClause(account, node.right, query, args);
        query.append(')');
    }
}
