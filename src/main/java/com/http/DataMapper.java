/*
 * Turns parsed server responses into the entities that screens display. Study-tree responses are
 * walked recursively into one flat, depth-first list whose entries also link to their parent and
 * children. Organisation leader, activity and party-member pages become OrgInfoEntity rows, and
 * online-test and survey pages become OnLineTestEntity rows. A member-info response whose content
 * arrives as a string is rebuilt with Gson. The class holds no fields and each method builds a new
 * list or object per call, so one instance can serve every caller.
 */
package com.http;

import android.text.TextUtils;

import com.chinamobile.qt.entity.CommonTreeEntity;
import com.chinamobile.qt.entity.OnLineTestEntity;
import com.chinamobile.qt.entity.OrgInfoEntity;
import com.google.gson.Gson;
import com.http.response.Base64MemberInfoResponse;
import com.http.response.GetOrgPartyResponse;
import com.http.response.GetStudyTreeResponse;
import com.http.response.MemberInfoResponse;
import com.http.response.OnLineTestResponse;
import com.http.response.OrgActivitiesResponse;
import com.http.response.OrgLeaderResponse;
import com.http.response.QueSurResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * 网络返回数据到界面实体的转换
 */
public class DataMapper {

    /**
     * Each top-level node is expanded with a null parent, so it is marked as a root, and its whole
     * subtree follows it in the result before the next top-level node starts.
     */
    public List<CommonTreeEntity> transformToCommonTreeList(GetStudyTreeResponse response) {
        List result = new ArrayList();
        for (GetStudyTreeResponse.StudyTree studyTree : response.getContent()) {
            result.addAll(transformStudyTreeToArrayList(null, studyTree));
        }
        return result;
    }

    /**
     * Builds the entity for studyTree, then recurses into each child menu, returning the node
     * followed by its subtree in pre-order. For a tree A with children B (which has child C) and
     * D, the list is A, B, C, D.
     */
    private ArrayList transformStudyTreeToArrayList(CommonTreeEntity parent, GetStudyTreeResponse.StudyTree studyTree) {
        ArrayList result = new ArrayList();
        CommonTreeEntity current = new CommonTreeEntity();
        current.setParent(parent);
        current.setId(studyTree.getId());
        current.setChannelId(studyTree.getChannelId());
        current.setChannelName(studyTree.getCourseName());
        current.setChildCount(studyTree.getChildCount());
        // Only a node reached with no parent is a root; every node built by the recursion gets
        // false.
        current.setRoot(parent == null ? true : false);
        // An absent or empty content id is stored as an empty string, never null.
        current.setLeafDescription(TextUtils.isEmpty(studyTree.getContentId()) ? "" : studyTree.getContentId());
        result.add(current);
        // A null or empty child list ends the recursion, so a leaf yields a one-element list.
        if (studyTree.getChildMenus() != null && studyTree.getChildMenus().size() > 0) {
            for (GetStudyTreeResponse.StudyTree childTree : studyTree.getChildMenus()) {
                // This entity goes only into current's children list; the recursive call below
                // builds a separate entity from the same child for the flat result, and that one
                // also gets the root flag and its own children.
                CommonTreeEntity commonTreeEntity = new CommonTreeEntity();
                commonTreeEntity.setId(childTree.getId());
                commonTreeEntity.setChannelName(childTree.getCourseName());
                commonTreeEntity.setChannelId(childTree.getChannelId());
                commonTreeEntity.setChildCount(childTree.getChildCount());
                commonTreeEntity.setParent(current);
                commonTreeEntity.setLeafDescription(TextUtils.isEmpty(childTree.getContentId()) ? "" : childTree.getContentId());
                current.getChildren().add(commonTreeEntity);
                result.addAll(transformStudyTreeToArrayList(current, childTree));
            }
        }


        return result;
    }

    /**
     * [转换组织领导数据至组织包信息]
     *
     * @param orgLeaderResponse 组织领导返回实体
     * @return 组织信息实体列表
     */
    public List<OrgInfoEntity> transformLeaderToOrgInfo(OrgLeaderResponse orgLeaderResponse) {
        List<OrgInfoEntity> datas = new ArrayList<>();
        // Every row gets the same page total from the response, so the caller can read the page
        // count from any element.
        for (OrgLeaderResponse.ContentBean.DataBean dataBean : orgLeaderResponse.getContent().getData()) {
            OrgInfoEntity entity = new OrgInfoEntity();
            entity.setTotalPage(orgLeaderResponse.getContent().getPageTotal());
            entity.setTitle(dataBean.getLeaderName());
            // A missing or empty avatar is stored as the marker "-1" rather than left empty.
            if (!TextUtils.isEmpty(dataBean.getAvatarUrl())) {
                entity.setInfoIcon(dataBean.getAvatarUrl());
            } else {
                entity.setInfoIcon("-1");
            }
            entity.setTitleDescription(dataBean.getPositionTitle());
            datas.add(entity);
        }
        return datas;
    }

    public List<OrgInfoEntity> transformActivitiesToOrgInfoEntity(OrgActivitiesResponse orgActivitiesResponse) {
        List<OrgInfoEntity> datas = new ArrayList<>();
        // A null content or data list yields an empty list instead of being iterated.
        if (orgActivitiesResponse.getContent() != null && orgActivitiesResponse.getContent().getData() != null) {
            for (OrgActivitiesResponse.ContentBean.DataBean dataBean : orgActivitiesResponse.getContent().getData()) {
                OrgInfoEntity entity = new OrgInfoEntity();
                entity.setTotalPage(orgActivitiesResponse.getContent().getPageTotal());
                entity.setTitle(dataBean.getActivityTitle());
                entity.setTitleDescription(dataBean.getReleaseDate());
                // A null id, attachment path or source organisation name becomes an empty string;
                // title and release date are copied as they are, null included.
                entity.setId(dataBean.getOrgActivityId() == null ? "" : dataBean.getOrgActivityId());
                entity.setInfoIcon(dataBean.getAttachmentPath() == null ? "" : dataBean.getAttachmentPath());
                entity.setFromWhere(dataBean.getFromOrgName() == null ? "" : dataBean.getFromOrgName());
                datas.add(entity);
            }
        }
        return datas;
    }

    /**
     * 转换组织党员数据为组织信息数据
     *
     * @param getOrgPartyResponse 组织党员返回实体
     * @return 组织信息实体列表
     */
    public List<OrgInfoEntity> transformOrgPartInfoToOrgInfoEntity(GetOrgPartyResponse getOrgPartyResponse) {
        List<OrgInfoEntity> datas = new ArrayList<>();
        for (GetOrgPartyResponse.ContentBean.DataBean dataBean : getOrgPartyResponse.getContent().getData()) {
            OrgInfoEntity entity = new OrgInfoEntity();
            entity.setTotalPage(getOrgPartyResponse.getContent().getPageTotal());
            // The record total of the whole page is copied into every row's content description,
            // beside the shared page total.
            entity.setContentDescription(getOrgPartyResponse.getContent().getRecordTotal());
            // A null or empty image becomes the marker "-1", as with leader avatars.
            if (TextUtils.isEmpty(dataBean.getUserImg())) {
                entity.setInfoIcon("-1");
            } else {
                entity.setInfoIcon(dataBean.getUserImg());
            }
            entity.setTitle(dataBean.getUserName());
            datas.add(entity);
        }
        return datas;

    }

    /**
     * 功能: 转换组织包在线测试数据为在线测试数据
     *
     * @param onLineTestResponse 在线测试返回实体
     */
    public List<OnLineTestEntity> transformOnlineTestToOnLineTestEntity(OnLineTestResponse onLineTestResponse) {
        List<OnLineTestEntity> datas = new ArrayList<>();
        for (OnLineTestResponse.ContentBean.DataBean dataBean : onLineTestResponse.getContent().getData()) {
            OnLineTestEntity entity = new OnLineTestEntity();
            entity.setClassStartTime(dataBean.getStartTime());
            entity.setClassEndTime(dataBean.getEndTime());
            entity.setClassName(dataBean.getTitle());
            // Start and end strings are joined by " - ", so start "a" and end "b" give "a - b".
            entity.setAllTime(dataBean.getStartTime() + " - " + dataBean.getEndTime());
            entity.setScore(dataBean.getScore());
            entity.setDetailUrls(dataBean.getQuizUrl());
            // Every row carries the same page total for the caller's paging.
            entity.setAllPages(onLineTestResponse.getContent().getPageTotal());
            datas.add(entity);
        }
        return datas;
    }

    /**
     * 功能: 转换问卷调查数据为在线测试数据
     *
     * @param quesSurResponse 问卷调查返回实体
     */
    public List<OnLineTestEntity> transformQueSurToOnLineTestEntity(QueSurResponse quesSurResponse) {
        List<OnLineTestEntity> datas = new ArrayList<>();
        // Survey rows use the online-test element type, so they map field for field like
        // transformOnlineTestToOnLineTestEntity, score and quiz url included.
        for (OnLineTestResponse.ContentBean.DataBean dataBean : quesSurResponse.getContent().getData()) {
            OnLineTestEntity entity = new OnLineTestEntity();
            entity.setClassStartTime(dataBean.getStartTime());
            entity.setClassEndTime(dataBean.getEndTime());
            entity.setClassName(dataBean.getTitle());
            entity.setAllTime(dataBean.getStartTime() + " - " + dataBean.getEndTime());
            entity.setScore(dataBean.getScore());
            entity.setDetailUrls(dataBean.getQuizUrl());
            entity.setAllPages(quesSurResponse.getContent().getPageTotal());
            datas.add(entity);
        }
        return datas;
    }

    public MemberInfoResponse transformBase64ToMemberInfo(Base64MemberInfoResponse base64MemberInfoResponse) {
        MemberInfoResponse memberInfoResponse = new MemberInfoResponse();
        memberInfoResponse.setSucc(base64MemberInfoResponse.isSucc());
        memberInfoResponse.setCode(base64MemberInfoResponse.getCode());
        memberInfoResponse.setMsg(base64MemberInfoResponse.getMsg());
        Gson gson = new Gson();
        // Status fields above are copied as they are; the content string is parsed directly as
        // JSON into a ContentBean with a fresh Gson, with no decoding step in this method.
        MemberInfoResponse.ContentBean bean = gson.fromJson(base64MemberInfoResponse.getContentBean(), MemberInfoResponse.ContentBean.class);
        memberInfoResponse.setContent(bean);
        return memberInfoResponse;
    }
}
