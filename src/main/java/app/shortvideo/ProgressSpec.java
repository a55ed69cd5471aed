/*
 * Base spec that carries a public, mutable array of indicator colours.
 */
package app.shortvideo;

public abstract class ProgressSpec {
    public int[] indicatorColors;
}
