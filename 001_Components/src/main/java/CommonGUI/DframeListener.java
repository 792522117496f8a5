/*
 * Key listener that also receives dispatched CommonEvents and takes dynamic and categorized
 * components.
 */
package CommonGUI;

import java.awt.event.KeyListener;

public interface DframeListener extends KeyListener {
    public void processCommonEvent(CommonEvent evt);
    public void addDynamicComponent(CommonGUI component);
    public void addCategory(String category,CommonGUI component);
}
