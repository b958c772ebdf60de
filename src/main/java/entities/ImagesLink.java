/*
 * Gson model that maps two JSON keys containing spaces or digits, which are not valid Java
 * identifiers, onto the fields dailyAmarDesh and banglanews24 through @SerializedName. Each value
 * stays null when its key is missing from the JSON.
 */
package entities;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ImagesLink {
    @SerializedName("Daily Amar Desh")
    @Expose
    private String dailyAmarDesh;
    @SerializedName("Banglanews24")
    @Expose
    private String banglanews24;

    /**
     * Gson can create instances through this empty constructor before filling the fields.
     */
    public ImagesLink() {
    }

    public ImagesLink(String dailyAmarDesh, String banglanews24) {
        this.dailyAmarDesh = dailyAmarDesh;
        this.banglanews24 = banglanews24;
    }

    public String getDailyAmarDesh() {
        return dailyAmarDesh;
    }

    public void setDailyAmarDesh(String dailyAmarDesh) {
        this.dailyAmarDesh = dailyAmarDesh;
    }

    public String getBanglanews24() {
        return banglanews24;
    }

    public void setBanglanews24(String banglanews24) {
        this.banglanews24 = banglanews24;
    }
}
