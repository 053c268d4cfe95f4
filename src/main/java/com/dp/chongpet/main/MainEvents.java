/*
 * Wraps a plain string for EventBus. The shown code posts "success" after login, "attention" on a
 * return to home and "refresh" after a location fix.
 */
package com.dp.chongpet.main;

public class MainEvents {

    public static class MessageEvent {
        private String message;
        public MessageEvent(String message) {
            this.message = message;
        }
        public String getMessage() {
            return message;
        }
        public void setMessage(String message) {
            this.message = message;
        }
    }
}
