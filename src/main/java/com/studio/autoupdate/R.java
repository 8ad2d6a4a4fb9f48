package com.studio.autoupdate;

/** <pre>
 * 自动生成的类，不要编辑！
 * </pre> **/
public final class R {
	private R() {
	}

	/** <pre>
	 * 字符串类
	 * </pre> **/
	public static final class string {
		private string() {
		}

		/** Android更新的对话框取消 **/
		public static final int android_auto_update_dialog_btn_cancel = 0x7f0d0070;
		/** Android更新的对话框 **/
		public static final int android_auto_update_dialog_btn_download = 0x7f0d0071;
		/** Android更新的对话框 **/
		public static final int android_auto_update_dialog_checking = 0x7f0d0072;
		/** Android更新的对话框标题 **/
		public static final int android_auto_update_dialog_title = 0x7f0d0073;
		/** Android更新的下载进度提示 **/
		public static final int android_auto_update_download_progress = 0x7f0d0074;
		/** Android更新的通知 **/
		public static final int android_auto_update_notify_content = 0x7f0d0075;
		/** Android更新的通知栏 **/
		public static final int android_auto_update_notify_ticker = 0x7f0d0076;
		public static final int android_auto_update_toast_no_new_update = 0x7f0d0077;
		public static final int app_name = 0x7f0d0078;
	}

	/** <pre>
	 * layout 布局文件类
	 * </pre> **/
	public static final class layout {
		private layout() {
		}

		public static final int dialog_update = 0x7f0b0072;
		public static final int notification_item = 0x7f0b00da;
	}

	/** <pre>
	 * id 文件类
	 * </pre> **/
	public static final class id {
		private id() {
		}

		/** android更新 取消按钮 **/
		public static final int common_dialog_btn_cancel = 0x7f0900ee;
		/** android更新 确认按钮 **/
		public static final int common_dialog_btn_ok = 0x7f0900ef;
		/** android更新 提醒内容 **/
		public static final int dialog_mess = 0x7f090133;
		/** android更新 标题 **/
		public static final int dialog_title = 0x7f090136;
		public static final int layout = 0x7f09020e;
		/** 图标 **/
		public static final int update_notificationImage = 0x7f090463;
		/** 下载的百分比 **/
		public static final int update_notificationPercent = 0x7f090464;
		/** 下载的进度条 **/
		public static final int update_notificationProgress = 0x7f090465;
		/** 下载主题 **/
		public static final int update_notificationTitle = 0x7f090466;
	}
}
