package activities;

import android.content.Context;

import com.daimajia.slider.library.SliderTypes.TextSliderView;

/**
 * The main screen's slide: one headline's image with its text.
 */
public class CustomTextSliderView extends TextSliderView {

    public CustomTextSliderView(Context context) {
        super(context);
    }
}
