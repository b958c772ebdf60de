/*
 * Callbacks a dialog reports to; Utility.showDialog invokes only onOKClicked.
 */
package interfaces;

public interface IOnDialogShown {

    void onOKClicked();

    void onCancelClicked();

    void onProgress(int progress, int which);
}
