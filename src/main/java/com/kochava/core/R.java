package com.kochava.core;

public final class R {
	private R() {
	}

    public static final class integer {
		private integer() {
		}

		public static final int google_play_services_version = 0x7f0a0004;
	}

	public static final class string {
		private string() {
		}

		public static final int common_google_play_services_unknown_issue = 0x7f0e0040;
	}
}
