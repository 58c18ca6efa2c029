// Stand-in for the colour picker library's dialog builder (the library is not served): a plain
// dialog of colour swatches, one column per hue (`density` hues around the colour wheel) and one
// row per ring from pale to dark, a preview of the selected colour and, with showColorInput(true),
// a hex input (#AARRGGBB or #RRGGBB). A tap on a swatch or a valid hex selects that colour.
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Builds the dialog in one pass: a preview bar, five rows of swatches whose hues step by
 * 360/density degrees (12 gives 0, 30, ..., 330), and the optional hex field. A swatch tap or a
 * valid hex entry calls select, which updates selectedColor, the preview and the picked listener.
 * A swatch tap also rewrites the hex field. The positive button hands the current selection to the
 * confirm listener. Because build creates the preview that select paints, select can only run
 * after build.
 */
public class ColorDialogBuilder {

    // {saturation, value} of each ring, from the pale inner ring to the dark outer one.
    private static final float[][] RINGS = {{0.25f, 1f}, {0.5f, 1f}, {1f, 1f}, {1f, 0.65f}, {1f, 0.35f}};

    private final Context context;
    private int selectedColor = Color.WHITE;
    private int density = 12;
    private ColorPickedListener pickedListener;
    private String positiveText;
    private ColorConfirmListener confirmListener;
    private String negativeText;
    private DialogInterface.OnClickListener negativeListener;
    private boolean showColorInput;
    private int inputTextColor = Color.BLACK;
    private View preview;
    private EditText colorInput;

    private ColorDialogBuilder(Context context) {
        this.context = context;
    }

    public static ColorDialogBuilder with(Context context) {
        return new ColorDialogBuilder(context);
    }

    public ColorDialogBuilder initialColor(int color) {
        selectedColor = color;
        return this;
    }

    public ColorDialogBuilder wheelType(ColorWheelView.WheelType wheelType) {
        return this;
    }

    public ColorDialogBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorDialogBuilder setOnColorPickedListener(ColorPickedListener listener) {
        pickedListener = listener;
        return this;
    }

    public ColorDialogBuilder positiveButton(String text, ColorConfirmListener listener) {
        positiveText = text;
        confirmListener = listener;
        return this;
    }

    public ColorDialogBuilder negativeButton(String text, DialogInterface.OnClickListener listener) {
        negativeText = text;
        negativeListener = listener;
        return this;
    }

    public ColorDialogBuilder showColorInput(boolean show) {
        showColorInput = show;
        return this;
    }

    public ColorDialogBuilder inputTextColor(int color) {
        inputTextColor = color;
        return this;
    }

    public AlertDialog build() {
        float dp = context.getResources().getDisplayMetrics().density;
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * dp);
        root.setPadding(pad, pad, pad, 0);

        preview = new View(context);
        preview.setBackgroundColor(selectedColor);
        root.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (32 * dp)));

        for (float[] ring : RINGS) {
            LinearLayout row = new LinearLayout(context);
            for (int i = 0; i < density; i++) {
                final int color = Color.HSVToColor(new float[]{360f * i / density, ring[0], ring[1]});
                View swatch = new View(context);
                swatch.setBackgroundColor(color);
                swatch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        select(color, true);
                    }
                });
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, (int) (28 * dp), 1f);
                params.setMargins(1, 1, 1, 1);
                row.addView(swatch, params);
            }
            root.addView(row);
        }

        if (showColorInput) {
            colorInput = new EditText(context);
            colorInput.setSingleLine(true);
            colorInput.setTextColor(inputTextColor);
            colorInput.setText(toHex(selectedColor));
            colorInput.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    String text = s.toString().trim();
                    if (!text.matches("#([0-9a-fA-F]{6}|[0-9a-fA-F]{8})")) {
                        return;
                    }
                    int color = Color.parseColor(text);
                    if (color != selectedColor) {
                        select(color, false);
                    }
                }
            });
            root.addView(colorInput);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(context).setView(root);
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (confirmListener != null) {
                        confirmListener.onConfirm(dialog, selectedColor, new Integer[]{selectedColor});
                    }
                }
            });
        }
        if (negativeText != null) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        return builder.create();
    }

    private void select(int color, boolean updateInput) {
        selectedColor = color;
        preview.setBackgroundColor(color);
        if (updateInput && colorInput != null) {
            colorInput.setText(toHex(color));
        }
        if (pickedListener != null) {
            pickedListener.onColorPicked(color);
        }
    }

    private static String toHex(int color) {
        return String.format("#%08X", color);
    }
}
