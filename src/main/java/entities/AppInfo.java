/*
 * Pairs an app's display name with its URL in public fields.
 */
package entities;

public class AppInfo {
    public String appName;
    public String url;

    public AppInfo(String appName, String url) {
        this.appName = appName;
        this.url = url;
    }
}
