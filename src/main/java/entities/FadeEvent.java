/*
 * Holds a fade flag and a float value, both final. The constructor takes the flag first.
 */
package entities;

public class FadeEvent {
    public final float value;
    public final boolean fade;

    public FadeEvent(boolean fade, float value) {
        this.value = value;
        this.fade = fade;
    }
}
