package com.alvirel.croplib;

public final class R {
    private R() {}

    public static final class anim {
        private anim() {}

        public static final int ucrop_fade_in = 2130772019;
    }

    public static final class attr {
        private attr() {}

        public static final int ucrop_aspect_ratio_x = 2130903155;
        public static final int ucrop_aspect_ratio_y = 2130903156;
        public static final int ucrop_dimmed_color = 2130903157;
        public static final int ucrop_frame_color = 2130903158;
        public static final int ucrop_frame_stroke_size = 2130903159;
        public static final int ucrop_grid_color = 2130903160;
        public static final int ucrop_grid_column_count = 2130903161;
        public static final int ucrop_grid_row_count = 2130903162;
        public static final int ucrop_grid_stroke_size = 2130903163;
        public static final int ucrop_oval_dimmed_layer = 2130903164;
        public static final int ucrop_show_frame = 2130903165;
        public static final int ucrop_show_grid = 2130903166;
        public static final int ucrop_show_oval_crop_frame = 2130903167;
    }

    public static final class color {
        private color() {}

        public static final int ucrop_color_crop_background = 2130968919;
        public static final int ucrop_color_default_crop_frame = 2130968920;
        public static final int ucrop_color_default_crop_grid = 2130968921;
        public static final int ucrop_color_default_dimmed = 2130968922;
        public static final int ucrop_color_default_logo = 2130968923;
        public static final int ucrop_color_progress_wheel_line = 2130968924;
        public static final int ucrop_color_statusbar = 2130968925;
        public static final int ucrop_color_title = 2130968926;
        public static final int ucrop_color_toolbar = 2130968927;
        public static final int ucrop_color_widget_background = 2130968928;
        public static final int ucrop_color_widget_text = 2130968929;
        public static final int ucrop_darkgray = 2130968930;
    }

    public static final class dimen {
        private dimen() {}

        public static final int ucrop_default_crop_frame_stoke_width = 2131034374;
        public static final int ucrop_default_crop_grid_stoke_width = 2131034375;
        public static final int ucrop_height_crop_aspect_ratio_text = 2131034376;
        public static final int ucrop_height_divider_shadow = 2131034377;
        public static final int ucrop_height_horizontal_wheel_progress_line = 2131034378;
        public static final int ucrop_height_wrapper_controls = 2131034379;
        public static final int ucrop_height_wrapper_states = 2131034380;
        public static final int ucrop_margin_horizontal_wheel_progress_line = 2131034381;
        public static final int ucrop_margit_top_widget_text = 2131034382;
        public static final int ucrop_padding_crop_frame = 2131034383;
        public static final int ucrop_size_dot_scale_text_view = 2131034384;
        public static final int ucrop_size_wrapper_rotate_button = 2131034385;
        public static final int ucrop_text_size_widget_text = 2131034386;
        public static final int ucrop_title_height = 2131034387;
        public static final int ucrop_width_horizontal_wheel_progress_line = 2131034388;
    }

    public static final class drawable {
        private drawable() {}

        public static final int black_transp_circ_ripple = 2131099810;
        public static final int ic_launcher = 2131100325;
        public static final int ucrop_ic_angle = 2131101495;
        public static final int ucrop_ic_crop = 2131101496;
        public static final int ucrop_ic_cross = 2131101497;
        public static final int ucrop_ic_done = 2131101498;
        public static final int ucrop_ic_next = 2131101499;
        public static final int ucrop_ic_reset = 2131101500;
        public static final int ucrop_ic_rotate = 2131101501;
        public static final int ucrop_ic_rotate_left = 2131101502;
        public static final int ucrop_ic_scale = 2131101503;
        public static final int ucrop_shadow_upside = 2131101504;
    }

    public static final class id {
        private id() {}

        public static final int discard = 2131165532;
        public static final int image_view_crop = 2131165740;
        public static final int rotateLeft = 2131166539;
        public static final int rotateRight = 2131166540;
        public static final int save = 2131166546;
        public static final int ucrop = 2131167066;
        public static final int ucrop_frame = 2131167067;
        public static final int view_overlay = 2131167157;
    }

    public static final class layout {
        private layout() {}

        public static final int activity_ucrop = 2131230795;
        public static final int ucrop_view = 2131231150;
    }

    public static final class style {
        private style() {}

        public static final int crop_item_text = 2131427411;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] ucrop_UCropView = { 2130903155, 2130903156, 2130903157, 2130903158, 2130903159, 2130903160, 2130903161, 2130903162, 2130903163, 2130903164, 2130903165, 2130903166, 2130903167 };
        public static final int ucrop_UCropView_ucrop_aspect_ratio_x = 0;
        public static final int ucrop_UCropView_ucrop_aspect_ratio_y = 1;
        public static final int ucrop_UCropView_ucrop_dimmed_color = 2;
        public static final int ucrop_UCropView_ucrop_frame_color = 3;
        public static final int ucrop_UCropView_ucrop_frame_stroke_size = 4;
        public static final int ucrop_UCropView_ucrop_grid_color = 5;
        public static final int ucrop_UCropView_ucrop_grid_column_count = 6;
        public static final int ucrop_UCropView_ucrop_grid_row_count = 7;
        public static final int ucrop_UCropView_ucrop_grid_stroke_size = 8;
        public static final int ucrop_UCropView_ucrop_oval_dimmed_layer = 9;
        public static final int ucrop_UCropView_ucrop_show_frame = 10;
        public static final int ucrop_UCropView_ucrop_show_grid = 11;
        public static final int ucrop_UCropView_ucrop_show_oval_crop_frame = 12;
    }
}
