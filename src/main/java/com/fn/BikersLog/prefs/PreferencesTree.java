package com.fn.BikersLog.prefs;

import java.util.HashMap;
import java.util.Map;

import javax.swing.tree.DefaultTreeModel;

/**
 * Tree model of the preferences pages. Its root, ident "root", has no page and is hidden by the
 * dialog.
 */
public class PreferencesTree extends DefaultTreeModel {
    /** Maps page ident to its node, so pages can name their parent. */
    private Map nodes = new HashMap();
    
    public PreferencesTree() {
        super(new PrefsPageCreator("root", "preferencesForm.title", null));
        nodes.put("root", getRoot());
    }
    
    /**
     * Adds a page under the node with the ident parent, which must have been added before.
     */
    public void addPage(String parent, String ident, String titleKey, Class pageClass) {
        PrefsPageCreator parentNode = (PrefsPageCreator)nodes.get(parent);
        PrefsPageCreator node = new PrefsPageCreator(ident, titleKey, pageClass);
        insertNodeInto(node, parentNode, parentNode.getChildCount());
        nodes.put(ident, node);
    }
}
