package activities;

import entities.ANewspaper;

/**
 * This interface can be used to handle calls from fragment to hosting activity
 */
public interface OnNewspaperSelectedListener {
    /**
     * When Fragment needs hosting Activity to know about newspaper selected use this function
     *
     * @param newspaper newspaper selected
     */
    public void onNewspaperSelected(ANewspaper newspaper);

    /**
     * Returns the selected newspaper
     *
     * @return newspaper selected
     */
    public ANewspaper getData();
}
