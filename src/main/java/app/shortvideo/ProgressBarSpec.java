/*
 * A ProgressSpec whose indicator colours are the varargs passed in, kept as that same array.
 */
package app.shortvideo;

public class ProgressBarSpec extends ProgressSpec {
    public ProgressBarSpec(int... indicatorColors) {
        this.indicatorColors = indicatorColors;
    }
}
