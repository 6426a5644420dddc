/*
 * A node in a channel tree holding an id, a channel id and name, a leaf description, a stored
 * child count, a parent link and a list of children. Depth is computed on demand by walking parent
 * links up to the node flagged as root. Collapsing a node collapses its whole subtree, while
 * expanding affects only that node, and two nodes are equal when their ids match.
 */
package com.chinamobile.qt.entity;

import android.text.TextUtils;

import java.util.ArrayList;

public class CommonTreeEntity {

    private String id;
    /**
     * Stored on its own; nothing here keeps it in step with the children list.
     */
    private int childCount;   //子节点
    private boolean isExpand = false;     //是否展开
    private boolean root = false;    //是否是根节点
    private CommonTreeEntity parent;       //父节点

    private String channelId;  //栏目类别
    private String channelName; // 栏目名称
    private String leafDescription;
    /**
     * Starts empty, so a fresh node counts as a leaf; isLeaf also treats a list set to null as no
     * children.
     */
    private ArrayList<CommonTreeEntity> children = new ArrayList<CommonTreeEntity>();

    public String getChannelId() {
        return channelId;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public ArrayList<CommonTreeEntity> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<CommonTreeEntity> children) {
        this.children = children;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLeafDescription() {
        return leafDescription;
    }

    public void setLeafDescription(String leafDescription) {
        this.leafDescription = leafDescription;
    }

    public int getChildCount() {
        return childCount;
    }

    public void setChildCount(int childCount) {
        this.childCount = childCount;
    }

    // 判断是否为叶子节点
    public boolean isLeaf() {

        return children == null || children.size() == 0;
    }

    /**
     * Only collapsing recurses: setExpand(false) clears the flag on every descendant, so
     * re-expanding a node shows its direct children closed, while setExpand(true) leaves the
     * children untouched.
     */
    public void setExpand(boolean isExpand) {

        this.isExpand = isExpand;

        if (!isExpand) {
            for (CommonTreeEntity child : children) {
                child.setExpand(isExpand);
            }
        }
    }

    public boolean isExpand() {

        return isExpand;
    }

    /**
     * The root gives 1 and every other node adds one to its parent's level, so root, child and
     * grandchild give 1, 2 and 3; a non-root node needs a parent chain that reaches a node with
     * root set.
     */
    public int getLevel() {

        return root ? 1 : parent.getLevel() + 1;
    }

    public void setRoot(boolean root) {

        this.root = root;
    }

    public boolean isRoot() {

        return root;
    }

    public CommonTreeEntity getParent() {
        return parent;
    }

    public void setParent(CommonTreeEntity parent) {

        this.parent = parent;
    }


    /**
     * Compares ids with TextUtils.equals, so two nodes whose ids are both null are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CommonTreeEntity)) {
            return false;
        }
        return TextUtils.equals(((CommonTreeEntity) o).getId(), this.id);
    }
}
