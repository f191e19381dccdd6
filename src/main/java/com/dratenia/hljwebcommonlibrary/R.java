package com.dratenia.hljwebcommonlibrary;

public final class R {
	private R() {
	}

	public static final class id {
		public static final int actionLayout;
		public static final int btnBack;
		public static final int contentView;
		public static final int debugView;
		public static final int fragment_content;
		public static final int imgClose;
		public static final int imgCustomItem;
		public static final int llCustomItems;
		public static final int llTabs;
		public static final int tvClose;
		public static final int tvDebugInfo;
		public static final int tvText;
		public static final int tvTitle;
		public static final int vDivider;
		public static final int viewPaper;
		public static final int webBar;
		public static final int webView;

		static {
			actionLayout = 2131296312;
			btnBack = 2131296384;
			contentView = 2131296436;
			vDivider = 2131296999;
			viewPaper = 2131297017;
			webBar = 2131297027;
			webView = 2131297028;
			debugView = 2131296448;
			tvDebugInfo = 2131296953;
			llTabs = 2131296670;
			tvTitle = 2131296966;
			tvClose = 2131296949;
			fragment_content = 2131296546;
			imgClose = 2131296608;
			llCustomItems = 2131296669;
			imgCustomItem = 2131296611;
			tvText = 2131296964;
		}

		private id() {
		}
	}

	public static final class layout {
		public static final int hlj_common_web_tab_activity;
		public static final int module_common_lazy_webview_fragment;
		public static final int module_common_webbar_image_item;
		public static final int module_common_webbar_text_item;
		public static final int module_common_webview_bar;
		public static final int module_common_webview_fragment;
		public static final int module_web_debug_info_bottom;
		public static final int module_web_debug_view;

		static {
			module_common_lazy_webview_fragment = 2131492962;
			module_common_webbar_image_item = 2131492963;
			module_common_webbar_text_item = 2131492964;
			module_common_webview_bar = 2131492965;
			module_common_webview_fragment = 2131492966;
			module_web_debug_info_bottom = 2131493002;
			module_web_debug_view = 2131493003;
			hlj_common_web_tab_activity = 2131492930;
		}

		private layout() {
		}
	}
}
