package com.dratenia.ipush;

public final class R {
	private R() {
	}

	public static final class color {
		public static final int black;
		public static final int purple_200;
		public static final int purple_500;
		public static final int purple_700;
		public static final int teal_200;
		public static final int teal_700;
		public static final int white;

		static {
			black = 2131034145;
			purple_200 = 2131034415;
			purple_500 = 2131034416;
			purple_700 = 2131034417;
			teal_200 = 2131034431;
			teal_700 = 2131034432;
			white = 2131034454;
		}

		private color() {
		}
	}

	public static final class drawable {
		public static final int ic_launcher_background;
		public static final int ic_launcher_foreground;
		public static final int ico_notify_head_tip;
		public static final int mz_push_notification_small_icon;

		static {
			ic_launcher_background = 2131165801;
			ic_launcher_foreground = 2131165802;
			ico_notify_head_tip = 2131165809;
			mz_push_notification_small_icon = 2131166022;
		}

		private drawable() {
		}
	}

	public static final class layout {
		public static final int hlj_chat_notify___push;
		public static final int hlj_emcee_schedule_result;
		public static final int hlj_schedule_result;

		static {
			hlj_chat_notify___push = 2131492928;
			hlj_emcee_schedule_result = 2131492936;
			hlj_schedule_result = 2131492942;
		}

		private layout() {
		}
	}

	public static final class mipmap {
		public static final int ic_launcher;
		public static final int ic_launcher_round;

		static {
			ic_launcher = 2131558400;
			ic_launcher_round = 2131558404;
		}

		private mipmap() {
		}
	}

	public static final class string {
		public static final int app_name;
		public static final int hint_replay_ta___push;

		static {
			app_name = 2131755155;
			hint_replay_ta___push = 2131755202;
		}

		private string() {
		}
	}
}
