// Stand-in for the jclass widget library (not served by any registry): only what the project calls.
package jclass.bwt;

import java.awt.Color;
import java.awt.Font;
import java.awt.Image;
import java.io.Serializable;

/**
 * How a node is drawn: colours, font, icons and whether a folder shows the +/- box that opens and
 * closes it. A null colour or font is taken from the outliner.
 */
public class JCOutlinerNodeStyle implements Serializable {
  Color foreground;
  Color foregroundSelected;
  Color backgroundSelected;
  Font font;
  transient Image folderClosedIcon;
  transient Image folderOpenIcon;
  transient Image itemIcon;
  boolean shortcut = true;

  public JCOutlinerNodeStyle() {
  }

  public JCOutlinerNodeStyle(JCOutlinerNodeStyle s) {
    foreground = s.foreground;
    foregroundSelected = s.foregroundSelected;
    backgroundSelected = s.backgroundSelected;
    font = s.font;
    folderClosedIcon = s.folderClosedIcon;
    folderOpenIcon = s.folderOpenIcon;
    itemIcon = s.itemIcon;
    shortcut = s.shortcut;
  }

  public void setForeground(Color c) {
    foreground = c;
  }

  public void setForegroundSelected(Color c) {
    foregroundSelected = c;
  }

  public void setBackgroundSelected(Color c) {
    backgroundSelected = c;
  }

  public void setFont(Font f) {
    font = f;
  }

  public void setFolderClosedIcon(Image i) {
    folderClosedIcon = i;
  }

  public void setFolderOpenIcon(Image i) {
    folderOpenIcon = i;
  }

  public void setItemIcon(Image i) {
    itemIcon = i;
  }

  /** Whether a folder shows the +/- box. */
  public void setShortcut(boolean b) {
    shortcut = b;
  }
}
