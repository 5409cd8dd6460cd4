package com.fn.BikersLog.prefs;

import com.fn.BikersLog.I18n;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the preferences tree. It knows its page's ident, title key and class, and creates the
 * page only when the dialog first shows it.
 */
public class PrefsPageCreator extends DefaultMutableTreeNode {
    private String ident;
    private String titleKey;
    private Class pageClass;
    
    public PrefsPageCreator(String ident, String titleKey, Class pageClass) {
        this.ident = ident;
        this.titleKey = titleKey;
        this.pageClass = pageClass;
    }
    
    public String getIdent() {
        return ident;
    }
    
    public String getTitle() {
        return I18n.getMsg(titleKey);
    }
    
    /**
     * The page class must implement PreferencesPage and have a public constructor without
     * arguments.
     */
    public PreferencesPage createPage() throws Exception {
        return (PreferencesPage)pageClass.newInstance();
    }
}
