package asia.ivity.android.tiledscrollview;

public final class R {
    public static final class anim {
        public static final int disappear=0x7f040000;
        public static final int fadein=0x7f040001;
        public static final int fadein_fast=0x7f040002;
        public static final int fadeout=0x7f040003;
        public static final int grow_from_bottom=0x7f040004;
        public static final int grow_from_bottomleft_to_topright=0x7f040005;
        public static final int grow_from_bottomright_to_topleft=0x7f040006;
        public static final int grow_from_top=0x7f040007;
        public static final int grow_from_topleft_to_bottomright=0x7f040008;
        public static final int grow_from_topright_to_bottomleft=0x7f040009;
        public static final int pump_bottom=0x7f04000b;
        public static final int pump_top=0x7f04000c;
        public static final int quickaction=0x7f04000d;
        public static final int quickaction_above_enter=0x7f04000e;
        public static final int quickaction_above_exit=0x7f04000f;
        public static final int quickaction_below_enter=0x7f040010;
        public static final int quickaction_below_exit=0x7f040011;
        public static final int rail=0x7f040012;
        public static final int shrink_from_bottom=0x7f040014;
        public static final int shrink_from_bottomleft_to_topright=0x7f040015;
        public static final int shrink_from_bottomright_to_topleft=0x7f040016;
        public static final int shrink_from_top=0x7f040017;
        public static final int shrink_from_topleft_to_bottomright=0x7f040018;
        public static final int shrink_from_topright_to_bottomleft=0x7f040019;
    }
    public static final class attr {
        public static final int tile_width=0x7f010001;
        public static final int tile_height=0x7f010002;
        public static final int image_height=0x7f010004;
        public static final int image_width=0x7f010003;
        public static final int file_pattern=0x7f010000;
    }
    public static final class dimen {
        public static final int quickaction_shadow_horiz=0x7f060000;
        public static final int quickaction_shadow_vert=0x7f060001;
        public static final int quickaction_shadow_touch=0x7f060002;
        public static final int edit_photo_size=0x7f060003;
        public static final int tab_height=0x7f060004;
        public static final int account_name_height=0x7f060005;
        public static final int contact_shortcut_frame_width=0x7f060006;
        public static final int contact_shortcut_frame_height=0x7f060007;
    }
    public static final class drawable {
        public static final int action_item_btn=0x7f020071;
        public static final int action_item_selected=0x7f020072;
        public static final int arrow_down=0x7f020081;
        public static final int arrow_up=0x7f020082;
        public static final int border=0x7f020132;
        public static final int btn_select_floor=0x7f020133;
        public static final int btn_select_floor_selected=0x7f020134;
        public static final int btn_zoom_down=0x7f020136;
        public static final int btn_zoom_down_disabled=0x7f020137;
        public static final int btn_zoom_down_disabled_focused=0x7f020138;
        public static final int btn_zoom_down_normal=0x7f020139;
        public static final int btn_zoom_down_pressed=0x7f02013a;
        public static final int btn_zoom_down_selected=0x7f02013b;
        public static final int btn_zoom_up=0x7f02013c;
        public static final int btn_zoom_up_disabled=0x7f02013d;
        public static final int btn_zoom_up_disabled_focused=0x7f02013e;
        public static final int btn_zoom_up_normal=0x7f02013f;
        public static final int btn_zoom_up_pressed=0x7f020140;
        public static final int btn_zoom_up_selected=0x7f020141;
        public static final int dialog_border=0x7f02017a;
        public static final int floor_dialog_tail=0x7f02019e;
        public static final int gradient_bg=0x7f0201a1;
        public static final int gradient_bg_hover=0x7f0201a2;
        public static final int ic_maps_indicator_current_position=0x7f0201b1;
        public static final int list_selector=0x7f0201c1;
        public static final int popup=0x7f0201db;
        public static final int quickaction_arrow_down=0x7f0201dc;
        public static final int quickaction_arrow_up=0x7f0201dd;
        public static final int quickaction_bottom_frame=0x7f0201de;
        public static final int quickaction_disambig_bottom_bg=0x7f0201df;
        public static final int quickaction_disambig_checkbox_off=0x7f0201e0;
        public static final int quickaction_disambig_checkbox_on=0x7f0201e1;
        public static final int quickaction_disambig_divider=0x7f0201e2;
        public static final int quickaction_drop_shadow=0x7f0201e3;
        public static final int quickaction_frame_divider_med=0x7f0201e4;
        public static final int quickaction_photo_frame=0x7f0201e5;
        public static final int quickaction_slider_background=0x7f0201e6;
        public static final int quickaction_slider_btn_normal=0x7f0201e7;
        public static final int quickaction_slider_btn_on=0x7f0201e8;
        public static final int quickaction_slider_btn_pressed=0x7f0201e9;
        public static final int quickaction_slider_btn_selected=0x7f0201ea;
        public static final int quickaction_slider_grip_left=0x7f0201eb;
        public static final int quickaction_slider_grip_right=0x7f0201ec;
        public static final int quickaction_slider_presence_active=0x7f0201ed;
        public static final int quickaction_slider_presence_away=0x7f0201ee;
        public static final int quickaction_slider_presence_busy=0x7f0201ef;
        public static final int quickaction_slider_presence_inactive=0x7f0201f0;
        public static final int quickaction_top_frame=0x7f0201f1;
    }
    public static final class id {
        public static final int quickaction_icon=0x7f0901c8;
        public static final int select_floor=0x7f0901d2;
        public static final int quickaction=0x7f0901cd;
        public static final int scroll=0x7f0901cc;
        public static final int quickaction_header=0x7f0901c7;
        public static final int header=0x7f0901c6;
        public static final int quickaction_header_content=0x7f0901c9;
        public static final int quickaction_primary_text=0x7f0901ca;
        public static final int quickaction_secondary_text=0x7f0901cb;
        public static final int footer=0x7f0901ce;
        public static final int quickaction_text=0x7f0901cf;
        public static final int first_floor=0x7f0901d6;
        public static final int ground_floor=0x7f0901d4;
        public static final int ground=0x7f0901d5;
        public static final int first=0x7f0901d7;
        public static final int btn_select_floor=0x7f090184;
        public static final int btn_zoom_up=0x7f090185;
        public static final int btn_zoom_down=0x7f090183;
        public static final int iv_icon=0x7f090035;
        public static final int tv_title=0x7f090036;
        public static final int storeDesc=0x7f090038;
        public static final int storeOpeningHours=0x7f090039;
        public static final int tracks=0x7f0901c3;
        public static final int arrow_up=0x7f0901c4;
        public static final int arrow_down=0x7f0901c5;
        public static final int select_floor_title=0x7f0901d3;
        public static final int floor_0=0x7f090181;
        public static final int floor_1=0x7f090182;
        public static final int scroller=0x7f0901c2;
        public static final int textView1=0x7f090037;
        public static final int imageView=0x7f0901d8;
    }
    public static final class layout {
        public static final int action_item_btn=0x7f030015;
        public static final int action_item_horizontal=0x7f030016;
        public static final int action_item_vertical=0x7f030017;
        public static final int child_row=0x7f030057;
        public static final int group_row=0x7f03006b;
        public static final int horiz_separator=0x7f03006c;
        public static final int ll_tiledscroll_view_floor_buttons=0x7f03006e;
        public static final int ll_tiledscroll_view_zoom_buttons=0x7f03006f;
        public static final int main=0x7f030072;
        public static final int popup_horizontal=0x7f030082;
        public static final int popup_vertical=0x7f030083;
        public static final int quickaction=0x7f030084;
        public static final int quickaction_item=0x7f030085;
        public static final int select_floor_dialog=0x7f030088;
        public static final int tiledmap_floor0=0x7f03009d;
        public static final int tiledmap_floor1=0x7f03009e;
    }
    public static final class string {
        public static final int app_name=0x7f070000;
    }
    public static final class style {
        public static final int Animations=0x7f080000;
        public static final int Animations_PopDownMenu=0x7f080001;
        public static final int Animations_PopDownMenu_Center=0x7f080002;
        public static final int Animations_PopDownMenu_Left=0x7f080003;
        public static final int Animations_PopDownMenu_Right=0x7f080004;
        public static final int Animations_PopDownMenu_Reflect=0x7f080005;
        public static final int Animations_PopUpMenu=0x7f080006;
        public static final int Animations_PopUpMenu_Center=0x7f080007;
        public static final int Animations_PopUpMenu_Left=0x7f080008;
        public static final int Animations_PopUpMenu_Right=0x7f080009;
        public static final int Animations_PopUpMenu_Reflect=0x7f08000a;
    }
    public static final class styleable {
        public static final int[] asia_ivity_android_tiledscrollview_TiledScrollView = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004 };
        public static final int asia_ivity_android_tiledscrollview_TiledScrollView_file_pattern = 0;
        public static final int asia_ivity_android_tiledscrollview_TiledScrollView_tile_width = 1;
        public static final int asia_ivity_android_tiledscrollview_TiledScrollView_tile_height = 2;
        public static final int asia_ivity_android_tiledscrollview_TiledScrollView_image_width = 3;
        public static final int asia_ivity_android_tiledscrollview_TiledScrollView_image_height = 4;
    }
}
