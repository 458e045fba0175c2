/*
 * Reports one user action to two analytics agents with the same three values. It first sends a
 * filled BeHaviorInfo object, then sends an action built by BehaviorInfoHelper; if the first call
 * throws, the second report is skipped.
 */
package com.calvivio.lndangzheng.utils;

import android.content.Context;

import com.calvivio.dangzheng.uitls.BehaviorInfoHelper;

public class AnalyticsUtils {

    public static void setEvent(Context context, String operateType, String operateObjID, String serviceParm) {
        org.xinhua.analytics.analytics.BeHaviorInfo beHaviorInfo = new org.xinhua.analytics.analytics.BeHaviorInfo();
        beHaviorInfo.setOperateType(operateType);
        beHaviorInfo.setOperateObjID(operateObjID);
        beHaviorInfo.setServiceParm(serviceParm);
        org.xinhua.analytics.analytics.AnalyticsAgent.setEvent(context, beHaviorInfo);

        com.calbedor.component.analytics.AnalyticsAgent.onReport(context, BehaviorInfoHelper.buildAction(operateType, operateObjID, serviceParm));
    }
}
