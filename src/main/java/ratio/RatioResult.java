package ratio;

/**
 * One result row: R1, R2, the ratio they give and its deviation in %, each with its display text.
 */
public class RatioResult {
    /**
     * Each setter writes a number with its display text, keeping the pair matched. The fields are
     * public, so direct writes can split them.
     */
    public double r1, r2, ratio, delta;
    public String r1Text, r2Text, ratioText, deltaText;

    public void setR1(double value, String text) {
        r1 = value;
        r1Text = text;
    }

    public void setR2(double value, String text) {
        r2 = value;
        r2Text = text;
    }

    public void setRatio(double value, String text) {
        ratio = value;
        ratioText = text;
    }

    public void setDelta(double value, String text) {
        delta = value;
        deltaText = text;
    }
}
