/* Stand-in for the channel SDK (not available here): thrown by UCGameSdk. */
package cn.gundam.sdk.shell.exception;

public class AliNotInitException extends Exception {
    public AliNotInitException(String message) {
        super(message);
    }
}
