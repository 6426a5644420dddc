/*
 * A points rule holding a name, a description, a formula and a frequency limit; getRulesDes builds
 * display text from all four.
 */
package com.chinamobile.qt.entity;

import android.text.TextUtils;

/**
 * 类描述： 积分规则
 */
public class NewPointRulesEntity {

    private String rulesName;  //规则名称
    private String rulesDes;    //规则描述
    private String pointFormula; //规则公式
    private int frequencyLimit; //频率限制

    public NewPointRulesEntity(String rulesName, String rulesDes, String pointFormula, int frequencyLimit) {
        this.rulesName = rulesName;
        this.rulesDes = rulesDes;
        this.pointFormula = pointFormula;
        this.frequencyLimit = frequencyLimit;
    }


    public String getRulesName() {
        return rulesName;
    }

    public void setRulesName(String rulesName) {
        this.rulesName = rulesName;
    }

    /**
     * Takes the points as the formula text after the first "*", or the whole formula if there is
     * none, since indexOf gives -1; pointFormula must therefore not be null. A limit of 0 gives
     * "，一次性积N分", and -1 gives "，每次积N分" or, when the name has at least two characters, inserts its
     * last two. Any other limit appends "每日上限" with that limit, so formula "a*5" with limit 10
     * gives rulesDes + "，每次积5分，每日上限10分".
     */
    public String getRulesDes() {
        String points = pointFormula.substring(pointFormula.indexOf("*") + 1, pointFormula.length());
        return frequencyLimit == 0 ? (rulesDes + "，一次性积" + points + "分")
                : (frequencyLimit == -1 ?
                (TextUtils.isEmpty(rulesName) || rulesName.length() < 2 ?
                        rulesDes + "，每次积" + points + "分" : rulesDes + "，每次" + rulesName.substring(rulesName.length() - 2, rulesName.length()) + "积" + points + "分")
                : rulesDes + "，每次积" + points + "分，每日上限" + frequencyLimit + "分");


    }

    public void setRulesDes(String rulesDes) {
        this.rulesDes = rulesDes;
    }

    public int getFrequencyLimit() {
        return frequencyLimit;
    }

    public void setFrequencyLimit(int frequencyLimit) {
        this.frequencyLimit = frequencyLimit;
    }

    public String getPointFormula() {
        return pointFormula;
    }

    public void setPointFormula(String pointFormula) {
        this.pointFormula = pointFormula;
    }
}
