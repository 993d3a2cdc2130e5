package com.evledex.thinkmail.lib.search;

import com.evledex.thinkmail.lib.search.SearchSpecification.ConditionsTreeNode;
import com.evledex.thinkmail.lib.search.SearchSpecification.SearchCondition;

import java.util.ArrayList;
import java.util.List;

/**
 * A search over the local messages: the accounts and folders it covers and its conditions. and
 * adds a condition that must hold as well, or one that may hold instead.
 */
public class LocalSearch {
    private String name;
    private boolean manualSearch;
    private final List<String> accountUuids = new ArrayList<String>();
    private final List<String> folderNames = new ArrayList<String>();
    private ConditionsTreeNode conditions;

    public LocalSearch() {
    }

    public LocalSearch(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setManualSearch(boolean manualSearch) {
        this.manualSearch = manualSearch;
    }

    public boolean isManualSearch() {
        return manualSearch;
    }

    public void addAccountUuid(String uuid) {
        if (!accountUuids.contains(uuid)) {
            accountUuids.add(uuid);
        }
    }

    public List<String> getAccountUuids() {
        return accountUuids;
    }

    /**
     * Limits the search to the folder (besides others allowed).
     */
    public void addAllowedFolder(String folderName) {
        folderNames.add(folderName);
        and(new SearchCondition(SearchField.FOLDER, SearchOperator.EQUALS, folderName));
    }

    public List<String> getFolderNames() {
        return folderNames;
    }

    public void and(SearchField field, String value, SearchOperator operator) {
        and(new SearchCondition(field, operator, value));
    }

    public void and(SearchCondition condition) {
        ConditionsTreeNode leaf = new ConditionsTreeNode(condition);
        conditions = conditions == null ? leaf : new ConditionsTreeNode(ConditionsTreeNode.Operator.AND, conditions, leaf);
    }

    public void or(SearchCondition condition) {
        ConditionsTreeNode leaf = new ConditionsTreeNode(condition);
        conditions = conditions == null ? leaf : new ConditionsTreeNode(ConditionsTreeNode.Operator.OR, conditions, leaf);
    }

    public ConditionsTreeNode getConditions() {
        return conditions;
    }
}
