/*
 * Declares the app's custom JPUSH_MESSAGE permission name as a string constant.
 */
package com.dorvivan.yijianbao;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String JPUSH_MESSAGE="com.dorvivan.yijianbao.permission.JPUSH_MESSAGE";
    }
}
