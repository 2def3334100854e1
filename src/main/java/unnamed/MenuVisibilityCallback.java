package unnamed;

/**
 * Told by the editors' touch handling to show or hide the editor's menu.
 */
public interface MenuVisibilityCallback {
    void setMenuVisible(boolean visible);
}
