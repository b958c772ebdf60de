/*
 * Pairs an integer lastUpdate with a date string in public fields.
 */
package entities;

public class UpdateTime {
    public int lastUpdate;
    public String date;
}
