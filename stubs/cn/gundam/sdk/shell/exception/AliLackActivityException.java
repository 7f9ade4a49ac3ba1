/* Stand-in for the channel SDK (not available here): thrown by UCGameSdk. */
package cn.gundam.sdk.shell.exception;

public class AliLackActivityException extends Exception {
    public AliLackActivityException(String message) {
        super(message);
    }
}
