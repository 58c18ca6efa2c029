/*
 * Sets colour effects on an ImageView through colour filters, so only the drawing changes and the
 * bitmap stays untouched. Each call replaces any earlier filter, so effects never stack;
 * applyOriginal removes the filter. The raw matrices are 4x5 and row-major: each output channel is
 * its row dotted with (R, G, B, A, 1), the fifth column is an offset on the 0–255 scale, and
 * results are clamped to 0–255.
 */
package unnamed;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.widget.ImageView;

/** Colour effects: each applyEffectN sets its own colour-matrix filter on the view. */
public class ImageEffects {

    /**
     * The array must hold 20 values, four rows of five. The alpha row of every matrix here is
     * 0,0,0,1,0, so transparency is kept.
     */
    private static void apply(ImageView view, float[] matrix) {
        view.setColorFilter(new ColorMatrixColorFilter(new ColorMatrix(matrix)));
    }

    /**
     * A saturation of 0 gives grey, 1 leaves colours unchanged, and values above 1 strengthen
     * them.
     */
    private static void applySaturation(ImageView view, float saturation) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(saturation);
        view.setColorFilter(new ColorMatrixColorFilter(matrix));
    }

    /**
     * Removing the filter shows the image's own colours, which undoes whichever effect was last
     * applied.
     */
    public static void applyOriginal(ImageView view) {
        view.clearColorFilter();
    }

    // grey scale
    public static void applyEffect1(ImageView view) {
        applySaturation(view, 0f);
    }

    // sepia
    public static void applyEffect2(ImageView view) {
        // Each row's weights add up to more than 1 for red and green, so light pixels clip. White
        // (255,255,255) becomes about (255,255,239).
        apply(view, new float[]{
                0.393f, 0.769f, 0.189f, 0, 0,
                0.349f, 0.686f, 0.168f, 0, 0,
                0.272f, 0.534f, 0.131f, 0, 0,
                0, 0, 0, 1, 0});
    }

    // invert
    public static void applyEffect3(ImageView view) {
        // Each channel becomes 255 minus itself, so 200 becomes 55.
        apply(view, new float[]{
                -1, 0, 0, 0, 255,
                0, -1, 0, 0, 255,
                0, 0, -1, 0, 255,
                0, 0, 0, 1, 0});
    }

    // warm
    public static void applyEffect4(ImageView view) {
        apply(view, new float[]{
                1.2f, 0, 0, 0, 10,
                0, 1.05f, 0, 0, 0,
                0, 0, 0.8f, 0, 0,
                0, 0, 0, 1, 0});
    }

    // cool
    public static void applyEffect5(ImageView view) {
        apply(view, new float[]{
                0.8f, 0, 0, 0, 0,
                0, 1.05f, 0, 0, 0,
                0, 0, 1.2f, 0, 10,
                0, 0, 0, 1, 0});
    }

    // high contrast
    public static void applyEffect6(ImageView view) {
        // The mapping is 1.5c - 64, which leaves mid-grey 128 where it is and spreads the values
        // around it. For example, 200 becomes 236 and anything below about 43 becomes 0.
        apply(view, new float[]{
                1.5f, 0, 0, 0, -64,
                0, 1.5f, 0, 0, -64,
                0, 0, 1.5f, 0, -64,
                0, 0, 0, 1, 0});
    }

    // brighter
    public static void applyEffect7(ImageView view) {
        // Adding 50 clamps light values: 220 would be 270, so it becomes 255.
        apply(view, new float[]{
                1, 0, 0, 0, 50,
                0, 1, 0, 0, 50,
                0, 0, 1, 0, 50,
                0, 0, 0, 1, 0});
    }

    // saturation boost
    public static void applyEffect8(ImageView view) {
        applySaturation(view, 2f);
    }

    // red and blue swapped
    public static void applyEffect9(ImageView view) {
        // The output red reads the input blue and the output blue reads the input red, while green
        // passes through.
        apply(view, new float[]{
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 0, 1, 0});
    }

    // red and green swapped
    public static void applyEffect12(ImageView view) {
        apply(view, new float[]{
                0, 1, 0, 0, 0,
                1, 0, 0, 0, 0,
                0, 0, 1, 0, 0,
                0, 0, 0, 1, 0});
    }

    // green and blue swapped
    public static void applyEffect13(ImageView view) {
        apply(view, new float[]{
                1, 0, 0, 0, 0,
                0, 0, 1, 0, 0,
                0, 1, 0, 0, 0,
                0, 0, 0, 1, 0});
    }

    // red tint
    public static void applyEffect14(ImageView view) {
        apply(view, new float[]{
                1, 0, 0, 0, 60,
                0, 0.8f, 0, 0, 0,
                0, 0, 0.8f, 0, 0,
                0, 0, 0, 1, 0});
    }

    // green tint
    public static void applyEffect15(ImageView view) {
        apply(view, new float[]{
                0.8f, 0, 0, 0, 0,
                0, 1, 0, 0, 60,
                0, 0, 0.8f, 0, 0,
                0, 0, 0, 1, 0});
    }

    // blue tint
    public static void applyEffect16(ImageView view) {
        apply(view, new float[]{
                0.8f, 0, 0, 0, 0,
                0, 0.8f, 0, 0, 0,
                0, 0, 1, 0, 60,
                0, 0, 0, 1, 0});
    }

    // faded colours
    public static void applyEffect17(ImageView view) {
        applySaturation(view, 0.4f);
    }

    // low contrast
    public static void applyEffect18(ImageView view) {
        // The mapping is 0.6c + 51, which squeezes the full range 0–255 into 51–204.
        apply(view, new float[]{
                0.6f, 0, 0, 0, 51,
                0, 0.6f, 0, 0, 51,
                0, 0, 0.6f, 0, 51,
                0, 0, 0, 1, 0});
    }

    // darker
    public static void applyEffect19(ImageView view) {
        apply(view, new float[]{
                0.6f, 0, 0, 0, 0,
                0, 0.6f, 0, 0, 0,
                0, 0, 0.6f, 0, 0,
                0, 0, 0, 1, 0});
    }

    // purple tint
    public static void applyEffect20(ImageView view) {
        apply(view, new float[]{
                1, 0, 0, 0, 40,
                0, 0.7f, 0, 0, 0,
                0, 0, 1, 0, 40,
                0, 0, 0, 1, 0});
    }

    // black and white, high contrast
    public static void applyEffect21(ImageView view) {
        // All three rows are the same, so the result is grey with weight 2.14 and offset -96. A
        // grey input below about 45 becomes black, one above about 164 becomes white, and 100
        // becomes 118.
        apply(view, new float[]{
                0.64f, 1.26f, 0.24f, 0, -96,
                0.64f, 1.26f, 0.24f, 0, -96,
                0.64f, 1.26f, 0.24f, 0, -96,
                0, 0, 0, 1, 0});
    }

    // yellow tint
    public static void applyEffect22(ImageView view) {
        apply(view, new float[]{
                1, 0, 0, 0, 40,
                0, 1, 0, 0, 40,
                0, 0, 0.7f, 0, 0,
                0, 0, 0, 1, 0});
    }
}
