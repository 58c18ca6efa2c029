// Stand-in for the colour picker library's positive-button listener: gets the selected colour and
// the list of all selected colours (here just that one).
package unnamed;

import android.content.DialogInterface;

public interface ColorConfirmListener {
    void onConfirm(DialogInterface dialog, int selectedColor, Integer[] allColors);
}
