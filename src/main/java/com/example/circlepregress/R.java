package com.example.circlepregress;

public final class R {
	public static final class attr {
		public static final int roundColor = 0x7f0100ba;
		public static final int roundProgressColor = 0x7f0100bb;
		public static final int roundWidth = 0x7f0100bc;
		public static final int roundTextColor = 0x7f0100bd;
		public static final int roundTextSize = 0x7f0100be;
		public static final int max = 0x7f0100bf;
		public static final int roundProgress = 0x7f0100c0;
		public static final int textIsDisplayable = 0x7f0100c1;
		public static final int style = 0x7f0100c2;
	}

	
	
	
	
	public static final class layout {
		public static final int activity_cricle_progress = 0x7f040035;
	}

	
	
	

//	值就是一个数组，通过索引访问数组，从0开始 
	public static final class styleable {
		/**
		 * 该数组包含 RoundProgressBar 各属性的ID引用。
		 */
		public static final int[] RoundProgressBar = { 0x7f0100ba, 0x7f0100bb,
				0x7f0100bc, 0x7f0100bd, 0x7f0100be, 0x7f0100bf, 0x7f0100c0,
				0x7f0100c1, 0x7f0100c2 };
		/**
		 * roundColor 属性在 {@link #RoundProgressBar} 数组中的索引。
		 */
		public static final int RoundProgressBar_roundColor = 0;
		/**
		 * roundProgressColor 属性在 {@link #RoundProgressBar} 数组中的索引。
		 */
		public static final int RoundProgressBar_roundProgressColor = 1;
		/**
		 * roundWidth 属性在 {@link #RoundProgressBar} 数组中的索引：进度条宽度。
		 */
		public static final int RoundProgressBar_roundWidth = 2;

		public static final int RoundProgressBar_roundTextColor = 3;

		public static final int RoundProgressBar_roundTextSize = 4;

		/**
		 * max 属性在 {@link #RoundProgressBar} 数组中的索引：进度条的最大值。
		 */
		public static final int RoundProgressBar_max = 5;

		/**
		 * roundProgress 属性在 {@link #RoundProgressBar} 数组中的索引：当前进度。
		 */
		public static final int RoundProgressBar_roundProgress = 6;

		/**
		 * textIsDisplayable 属性在 {@link #RoundProgressBar} 数组中的索引：文字是否显示。
		 */
		public static final int RoundProgressBar_textIsDisplayable = 7;

		/**
		 * style 属性在 {@link #RoundProgressBar} 数组中的索引：进度条显示样式。
		 */
		public static final int RoundProgressBar_style = 8;
	};

	public static final class style {
		public static final int AppBaseTheme = 0x7f0a0004;
		public static final int AppTheme = 0x7f0a0005;
	}

	public static final class string {
		public static final int app_name = 0x7f080088;
		public static final int hello_world = 0x7f0800b4;
		public static final int menu_settings = 0x7f0800cf;
	}

	public static final class menu {
		public static final int activity_cricle_progress = 0x7f100000;
	}

	public static final class id {
		public static final int FILL = 0x7f0f0033;
		public static final int MIDDLE = 0x7f0f0034;
		public static final int STROKE = 0x7f0f0035;
		public static final int button1 = 0x7f0f00e8;
		public static final int menu_settings = 0x7f0f0300;
		public static final int roundProgressBar1 = 0x7f0f00e4;
		public static final int roundProgressBar2 = 0x7f0f00e3;
		public static final int roundProgressBar3 = 0x7f0f00e6;
		public static final int roundProgressBar4 = 0x7f0f00e5;
		public static final int roundProgressBar5 = 0x7f0f00e7;
	}

	public static final class drawable {
		public static final int ic_launcher = 0x7f0200d5;
		public static final int icon_progressbar_bg = 0x7f0200fd;
		public static final int icon_progressbar_bg2 = 0x7f0200fe;
		public static final int invest_progress_home = 0x7f020116;
		public static final int invest_progress_home_yellow = 0x7f020117;
	}
}
