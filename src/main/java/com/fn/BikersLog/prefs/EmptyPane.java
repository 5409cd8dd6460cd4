package com.fn.BikersLog.prefs;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/** Blank page of a tree node that only groups other pages. */
public class EmptyPane extends JPanel implements PreferencesPage {
    // ----- PreferencesPage -----
    public void apply() {
    }
    
    public void install(JPanel parent) {
        parent.add(this, BorderLayout.CENTER);
    }
    
    public void remove(JPanel parent) {
        parent.remove(this);
    }
    // ---------------------------
}
