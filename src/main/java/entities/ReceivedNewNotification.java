/*
 * Carries one final string, named hide, that is set at construction.
 */
package entities;

public class ReceivedNewNotification {
    public final String hide;

    public ReceivedNewNotification(String hide) {
        this.hide = hide;
    }
}
