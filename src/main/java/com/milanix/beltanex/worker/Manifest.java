package com.milanix.beltanex.worker;

public final class Manifest {

    /**
     * Custom permission names. Each string carries the package name com.milanix.beltanex.school.worker,
     * not the package of this class.
     */
    public static final class permission {
        public static final String C2D_MESSAGE = "com.milanix.beltanex.school.worker.permission.C2D_MESSAGE";
        public static final String JPUSH_MESSAGE = "com.milanix.beltanex.school.worker.permission.JPUSH_MESSAGE";
        public static final String MESSAGE = "com.milanix.beltanex.school.worker.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.milanix.beltanex.school.worker.permission.MIPUSH_RECEIVE";
        public static final String worker = "getui.permission.GetuiService.com.slkj.beltanex.school.worker";
    }
}
