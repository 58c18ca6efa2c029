// Stand-in for the colour picker library's listener: called when a colour is selected in the
// dialog, before it is confirmed.
package unnamed;

public interface ColorPickedListener {
    void onColorPicked(int selectedColor);
}
