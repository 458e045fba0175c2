package com.calvivio.dangzheng.fjxianyou;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
