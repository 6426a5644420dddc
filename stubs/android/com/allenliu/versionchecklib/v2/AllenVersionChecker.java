// Stand-in for the CheckVersionLib v2 library (com.allenliu.versionchecklib), which is not served here.
// Written from its only caller in this app (com.utils.CheckVersionManager), with just the members it uses.
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.RequestVersionBuilder;

/**
 * 版本检查的入口
 */
public class AllenVersionChecker {
    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    public RequestVersionBuilder requestVersion() {
        return new RequestVersionBuilder();
    }
}
