/*
 * Declares one permission-name constant under this application's package.
 */
package com.calvivio.dangzheng.fjxianyou;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.calvivio.dangzheng.fjxianyou.permission.JPUSH_MESSAGE";
    }
}
