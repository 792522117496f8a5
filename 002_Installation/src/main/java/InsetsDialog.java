import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;

/**
 * A dialog that keeps its contents a margin away from its border: the installer's progress window.
 */
public class InsetsDialog extends Dialog
{
    private Insets margin;

    public InsetsDialog(Frame parent, String title, Insets margin)
    {
        // Not modal, so the installer goes on working while it is shown.
        super(parent, title, false);
        this.margin = margin;
    }

    public Insets getInsets()
    {
        Insets i = super.getInsets();
        // The margin is added to the window's own insets: a border top of 20 and a margin of 10
        // give 30.
        return new Insets(i.top + margin.top, i.left + margin.left, i.bottom + margin.bottom, i.right + margin.right);
    }
}
