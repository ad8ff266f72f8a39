package my.maya.android.sdk.service_seek;

public final class R {
	public static final class string {
		private string() {}
		public static final int app_name  = 2131689611;
	}
}
