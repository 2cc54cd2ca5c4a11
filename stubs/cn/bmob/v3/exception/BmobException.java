/*
 * Stand-in for the Bmob Android SDK's error type (the SDK is not served here).
 */
package cn.bmob.v3.exception;

public class BmobException extends Exception {
    /**
     * Only a message is kept; the SDK's BmobException also carries an error code.
     */
    public BmobException(String message) {
        super(message);
    }
}
