/*
 * Marker object with no fields; only its type carries meaning.
 */
package entities;

public class OnClickOnSliderEvent {
    public OnClickOnSliderEvent() {
    }
}
