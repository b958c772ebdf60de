/*
 * Carries one final hide flag that is set at construction.
 */
package entities;

public class MessageEvent {
    public final boolean hide;

    public MessageEvent(boolean hide) {
        this.hide = hide;
    }
}
