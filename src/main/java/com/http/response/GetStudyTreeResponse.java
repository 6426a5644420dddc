/*
 * Binds a catalogue tree: content is a list of StudyTree roots, and each StudyTree holds its own
 * childMenus list of StudyTree, so one answer can carry every level. Walking the tree means
 * recursing into childMenus until a node has none. childCount is a separate number, and nothing
 * here keeps it equal to the list size.
 */
package com.http.response;

import java.util.List;

/**
 * The course catalogue tree of a channel: content holds the top nodes, each with childMenus.
 */
public class GetStudyTreeResponse extends BaseResponse {

    /**
     * Null when the key is missing; check it before walking.
     */
    private List<StudyTree> content;

    public List<StudyTree> getContent() {
        return content;
    }

    public void setContent(List<StudyTree> content) {
        this.content = content;
    }

    /**
     * One catalogue node. contentId is set on nodes that lead to course content.
     */
    public static class StudyTree {

        private String id;
        private String channelId;
        private String courseName;
        private String contentId;
        /**
         * An int, so it is 0 when the key is missing.
         */
        private int childCount;
        /**
         * Null or empty on nodes without children, so recursion must stop on both.
         */
        private List<StudyTree> childMenus;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getChannelId() {
            return channelId;
        }

        public void setChannelId(String channelId) {
            this.channelId = channelId;
        }

        public String getCourseName() {
            return courseName;
        }

        public void setCourseName(String courseName) {
            this.courseName = courseName;
        }

        public String getContentId() {
            return contentId;
        }

        public void setContentId(String contentId) {
            this.contentId = contentId;
        }

        public int getChildCount() {
            return childCount;
        }

        public void setChildCount(int childCount) {
            this.childCount = childCount;
        }

        public List<StudyTree> getChildMenus() {
            return childMenus;
        }

        public void setChildMenus(List<StudyTree> childMenus) {
            this.childMenus = childMenus;
        }
    }
}
