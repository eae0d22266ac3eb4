/*
 * Holds the update-check reply as nested read-only objects. It contains a result code, a
 * Newversion that describes the newest build and where to download it, and a Startimg that
 * describes the splash image, its version and its expiry.
 */
package com.dorrorel.appstore.item;

/**
 * Update check response: the newest app version and the newest splash image. Numbers are kept
 * as text; callers parse them.
 */
public class UpdateData {

	private String result;
	private Newversion newversion;
	private Startimg startimg;

	public String getResult() {
		return result;
	}

	public Newversion getNewversion() {
		return newversion;
	}

	public Startimg getStartimg() {
		return startimg;
	}

	/**
	 * versioncode is text, so compare it with the installed version only after parsing it as a
	 * number. As text, "10" sorts before "9".
	 */
	public static class Newversion {
		/** updatetype "1" means the update is required: declining it closes the app. */
		private String versioncode, updatetype, downurl, des;

		public String getVersioncode() {
			return versioncode;
		}

		public String getUpdatetype() {
			return updatetype;
		}

		public String getDownurl() {
			return downurl;
		}

		public String getDes() {
			return des;
		}
	}

	public static class Startimg {
		/** date is the Unix time (seconds) until which the image is shown. */
		private String version, date, url;

		public String getVersion() {
			return version;
		}

		public String getDate() {
			return date;
		}

		public String getUrl() {
			return url;
		}
	}
}
