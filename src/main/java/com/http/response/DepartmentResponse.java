/*
 * Binds one level of the department tree: content lists the child nodes of the requested node.
 * Each node's nodeId identifies it, and isLeaf marks where the tree stops.
 */
package com.http.response;

import java.io.Serializable;
import java.util.List;

/**
 * One level of the address-book tree: content lists the departments under a node. The answer is
 * cached per department id (CacheManager), hence Serializable; the envelope fields of BaseResponse
 * are not part of the serialized form.
 */
public class DepartmentResponse extends BaseResponse implements Serializable {

    /**
     * Null when the key is missing; check it before iterating or caching.
     */
    private List<ContentBean> content;

    public List<ContentBean> getContent() {
        return content;
    }

    public void setContent(List<ContentBean> content) {
        this.content = content;
    }

    /**
     * A tree node: text is the department name, isLeaf tells that it has members but no
     * sub-departments (accessor isIsLeaf, after the JSON key).
     */
    public static class ContentBean implements Serializable {

        /**
         * The identifier of the node; text is only its display name.
         */
        private String nodeId;
        private String text;
        /**
         * A primitive, so a node without the key reads as not a leaf.
         */
        private boolean isLeaf;

        public String getNodeId() {
            return nodeId;
        }

        public void setNodeId(String nodeId) {
            this.nodeId = nodeId;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public boolean isIsLeaf() {
            return isLeaf;
        }

        public void setIsLeaf(boolean isLeaf) {
            this.isLeaf = isLeaf;
        }
    }
}
