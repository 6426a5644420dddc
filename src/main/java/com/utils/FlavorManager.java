/*
 * Answers per-build feature switches by checking whether the fixed name "qinghai" appears in each
 * feature's array of build names. Because both the arrays and the name are constants, every answer
 * is fixed: all switches return true except needChangePassword, whose array holds only
 * "neimengSaas". Turning a feature on or off for this build means adding or removing "qinghai" in
 * the matching array.
 */
package com.utils;

import java.util.Arrays;

public class FlavorManager {
    /**
     * Every array here is read only through indexOf, so order and duplicates do not matter.
     */
    private static final String[] PP_ARRAY = {"shanxi", "wugong", "app_test", "neimengSaas", "qinghai"};
    private static final String[] CHANGE_PASSWORD_ARRAY = {"neimengSaas"};
    private static final String[] SHOW_ONLY_CURRENT_ORG_LEADER = {"app_test", "shanxi", "neimengSaas", "qinghai"};
    private static final String[] SHOW_STICK_LIST = {"zhongri", "app_test", "shanxi", "qinghai"};
    private static final String[] LOAD_TASK_COURSE = {"app_test", "qinghai", "shanxi", "neimengSaas"};
    private static final String[] SHOW_VIEW_FLIPPER = {"app_test", "shanxi", "neimengSaas", "qinghai"};
    private static final String[] AUTO_JUMP = {"app_test", "shanxi", "neimengSaas", "qinghai"};
    private static final String[] LOAD_LOGIN_SCORE = {"app_test", "shanxi", "neimengSaas", "qinghai"};
    private static final String[] NOT_SHOW_HISTORY_BTN = {"qinghai", "app_test", "shanxi", "neimengSaas"};
    private static final String[] SHOW_STUDY_TASK = {"app_develop","app_test", "shanxi", "neimengSaas", "qinghai"};
    /**
     * 是否需要隐私政策
     */
    public static boolean hasPrivatePolicy() {
        // indexOf returns -1 when the name is absent, so any index from 0 upward means enabled;
        // the other methods use the same test.
        int pp_index = Arrays.asList(PP_ARRAY).indexOf("qinghai");
        return pp_index > -1;
    }

    /**
     * 是否需要改密码
     */
    public static boolean needChangePassword() {
        // Always false, since CHANGE_PASSWORD_ARRAY does not contain "qinghai".
        int result = Arrays.asList(CHANGE_PASSWORD_ARRAY).indexOf("qinghai");
        return result > -1;
    }

    /**
     * 是否只显示当前身份领导
     */
    public static boolean showOnlyCurrentLeader() {
        int result = Arrays.asList(SHOW_ONLY_CURRENT_ORG_LEADER).indexOf("qinghai");
        return result > -1;
    }

    /**
     * 是否展示置顶信息
     */
    public static boolean showStickNewsList() {
        int result = Arrays.asList(SHOW_STICK_LIST).indexOf("qinghai");
        return result > -1;
    }

    /**
     * 是否加载任务课程
     */
    public static boolean loadTaskCourse() {
        int result = Arrays.asList(LOAD_TASK_COURSE).indexOf("qinghai");
        return result > -1;
    }

    /**
     * 是否展示轮播条
     */
    public static boolean showViewFlipper() {
        int result = Arrays.asList(SHOW_VIEW_FLIPPER).indexOf("qinghai");
        return result > -1;
    }

    /**
     * 是否可自动跳转
     */
    public static boolean canAutoJump() {
        int result = Arrays.asList(AUTO_JUMP).indexOf("qinghai");
        return result > -1;
    }

    /**
     * 是否存在积分
     */
    public static boolean hasScore() {
        int result = Arrays.asList(LOAD_LOGIN_SCORE).indexOf("qinghai");
        return result > -1;
    }

    /**
     * 是否不展示历史播放按钮
     */
    public static boolean notShowHistoryBtn() {
        int result = Arrays.asList(NOT_SHOW_HISTORY_BTN).indexOf("qinghai");
        return result > -1;
    }

    /**
     * 是否展示学习任务
     */
    public static boolean showStudyTask() {
        int result = Arrays.asList(SHOW_STUDY_TASK).indexOf("qinghai");
        return result > -1;
    }

}
