/*
 * Pairs a source name with an integer id. Both fields are package-private and have no accessors.
 */
package entities;

public class ANewspaper {
    String source;
    int id;
}
