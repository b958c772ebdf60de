/*
 * Carries one final string, named hide, that is set at construction.
 */
package entities;

public class ShowAdEvent {
    public final String hide;

    public ShowAdEvent(String hide) {
        this.hide = hide;
    }
}
