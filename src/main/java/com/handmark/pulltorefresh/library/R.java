package com.handmark.pulltorefresh.library;

public final class R {

    public static final class drawable {
        public static final int process_myscroll_bg = 2131100974;

        private drawable() {
        }
    }

    public static final class id {
        public static final int road0 = 2131166534;
        public static final int running_anim_iv = 2131166542;

        private id() {
        }
    }

    public static final class layout {
        public static final int running_man_anim = 2131231131;

        private layout() {
        }
    }

    public static final class styleable {
        public static final int[] PullToAnimView = {2130903050, 2130903052};
        public static final int PullToAnimView_border_color = 0;
        public static final int PullToAnimView_border_width = 1;

        private styleable() {
        }
    }
}
