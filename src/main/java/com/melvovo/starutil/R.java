package com.melvovo.starutil;

/** Auto-generated resource references  */
public final class R
{
	private R() {}

	public static final class array
	{
		private array() {}
		
		public static final int calendar = 2130903040;
		public static final int contacts = 2130903041;
		public static final int phone = 2130903042;
		public static final int sms = 2130903043;
		public static final int storage = 2130903044;
	}

	public static final class string
	{
		private string() {}

		public static final int message_permission_always_failed = 2131624020;
		public static final int message_permission_rationale = 2131624021;
		public static final int permission_calendar = 2131624022;
		public static final int permission_camera = 2131624023;
		public static final int permission_contact = 2131624024;
		public static final int permission_location = 2131624025;
		public static final int permission_microphone = 2131624026;

		public static final int permission_name_calendar = 2131624027;
		public static final int permission_name_camera = 2131624028;
		public static final int permission_name_contacts = 2131624029;
		public static final int permission_name_location = 2131624030;
		public static final int permission_name_microphone = 2131624031;
		public static final int permission_name_phone = 2131624032;
		public static final int permission_name_sensors = 2131624033;

		public static final int permission_name_sms = 2131624034;

		public static final int permission_name_storage = 2131624035;

		public static final int permission_phone = 2131624036;

		public static final int permission_sensors = 2131624037;

		public static final int permission_setting = 2131624038;
		public static final int permission_sms = 2131624039;

		public static final int permission_storage = 2131624040;

		public static final int star_cancel = 2131624043;
        public static final int star_failure = 2131624044;
		public static final int star_resume = 2131624045;
        public static final int star_setting = 2131624046;
		public static final int successfully = 2131624048;
		public static final int title_dialog = 2131624049;
	}

	public static final class style
	{
		private style() {}

		public static final int permission_PermissionActivity = 2131689841;
	}
}
