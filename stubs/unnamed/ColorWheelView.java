// Stand-in for the colour picker library's wheel view: only its wheel type, which the stand-in
// dialog (ColorDialogBuilder) accepts; the dialog shows swatches, not a drawn wheel.
package unnamed;

public class ColorWheelView {

    public enum WheelType {
        FLOWER
    }
}
