package com.evledex.thinkmail.lib.search;

import com.evledex.thinkmail.lib.Account;
import com.evledex.thinkmail.lib.search.SearchSpecification.ConditionsTreeNode;

import java.util.List;

/**
 * The WHERE clause of a message list query, as SearchQueryBuilder makes it.
 */
public class SearchSqlBuilder {

    public static void buildWhereClause(Account account, ConditionsTreeNode node, StringBuilder query,
            List<String> args) {
        SearchQueryBuilder.buildWhereClause(account, node, query, args);
    }
}
