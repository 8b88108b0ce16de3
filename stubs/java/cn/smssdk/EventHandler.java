/*
 * Stand-in for MobSMS's cn.smssdk.EventHandler (an SMS sign-in service, not rebuilt): the callback
 * SMSSDK calls after each event.
 */
package cn.smssdk;

public abstract class EventHandler {

	public void afterEvent(int event, int result, Object data) {
	}
}
