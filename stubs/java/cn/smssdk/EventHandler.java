// Stand-in for SMSSDK (cn.smssdk): receives the SMS service's events.
package cn.smssdk;

public class EventHandler {
    public void afterEvent(int event, int result, Object data) {
    }
}
