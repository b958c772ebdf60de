/*
 * Gson model holding one value read from the JSON key androidVersion. The value stays null when
 * the key is absent.
 */
package entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Api {
    @SerializedName("androidVersion")
    @Expose
    private Integer androidVersion;

    /**
     * Gson can create instances through this empty constructor.
     */
    public Api() {
    }

    public Api(Integer androidVersion) {
        this.androidVersion = androidVersion;
    }

    public Integer getAndroidVersion() {
        return androidVersion;
    }

    public void setAndroidVersion(Integer androidVersion) {
        this.androidVersion = androidVersion;
    }
}
