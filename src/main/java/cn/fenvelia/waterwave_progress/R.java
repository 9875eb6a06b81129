package cn.fenvelia.waterwave_progress;

/** 自定义属性封装 */
public final class R {
	public static final class styleable {
		public static final int[] WaterWaveProgress = { 0x7f01016d,
				0x7f01016e, 0x7f01016f, 0x7f010170, 0x7f010171, 0x7f010172,
				0x7f010173, 0x7f010174, 0x7f010175, 0x7f010176, 0x7f010177,
				0x7f010178 };
		public static final int WaterWaveProgress_progressWidth = 0; // 进度条宽度
		public static final int WaterWaveProgress_fontSize = 1; // 文字大小
		public static final int WaterWaveProgress_progressColor = 2; // 进度条颜色
		public static final int WaterWaveProgress_progressBgColor = 3; // 进度条底层颜色
		public static final int WaterWaveProgress_waterWaveColor = 4; // 波面颜色
		public static final int WaterWaveProgress_waterWaveBgColor = 5; // 波底颜色
		public static final int WaterWaveProgress_progress2WaterWidth = 6; // 进度条与波的间距
		public static final int WaterWaveProgress_showProgress = 7; // 是否显示进度
		public static final int WaterWaveProgress_showNumerical = 8; // 是否显示数字
		public static final int WaterWaveProgress_textWaterColor = 9; // 波内数字颜色
		public static final int WaterWaveProgress_progress = 10; // 进度
		public static final int WaterWaveProgress_maxProgress = 11; // 最大进度

	}

	public static final class attr {
		public static final int progressWidth = 0x7f01016d;
		public static final int fontSize = 0x7f01016e;
		public static final int progressColor = 0x7f01016f;
		public static final int progressBgColor = 0x7f010170;
		public static final int waterWaveColor = 0x7f010171;
		public static final int waterWaveBgColor = 0x7f010172;
		public static final int progress2WaterWidth = 0x7f010173;
		public static final int showProgress = 0x7f010174;
		public static final int showNumerical = 0x7f010175;
		public static final int textWaterColor = 0x7f010176;
		public static final int progress = 0x7f010177;
		public static final int maxProgress = 0x7f010178;
	}
}
