/*
 * Stand-in for MobSMS's cn.smssdk.utils.SMSLog: writes the warning to standard error.
 */
package cn.smssdk.utils;

public class SMSLog {

	private static final SMSLog instance = new SMSLog();

	public static SMSLog getInstance() {
		return instance;
	}

	public void w(Throwable t) {
		t.printStackTrace();
	}
}
