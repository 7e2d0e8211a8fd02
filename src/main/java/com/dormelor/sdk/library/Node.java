/*
 * Contract for a named node: create, add and remove TreeNode entries, and get or replace its
 * Children.
 */
package com.dormelor.sdk.library;

public interface Node {
    boolean add(TreeNode treeNode);

    TreeNode create(String name, Object value);

    String getName();

    Children getRoot();

    void remove(TreeNode treeNode);

    void setChildren(Children children);
}
