/* Stand-in for the channel SDK (not available here): base of the objects whose @Subscribe methods get its events. */
package cn.gundam.sdk.shell.even;

public abstract class SDKEventReceiver {
}
