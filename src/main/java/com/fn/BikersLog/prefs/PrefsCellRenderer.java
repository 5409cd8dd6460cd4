/*
 * Draws each preferences tree node with the default look, but with the node's translated title as
 * its text.
 */
package com.fn.BikersLog.prefs;

import java.awt.Component;

import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/** Renderer of the preferences tree: shows each page's title. */
public class PrefsCellRenderer extends DefaultTreeCellRenderer {
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel,
                                                  boolean expanded, boolean leaf, int row,
                                                  boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        // Every node must be a PrefsPageCreator; the text set by super is replaced afterwards.
        setText(((PrefsPageCreator)value).getTitle());
        return this;
    }
}
