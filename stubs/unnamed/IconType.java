// Stand-in for the ad SDK's icon names: the one icon the views ask for.
package unnamed;

public enum IconType {
    BACK_ARROW
}
