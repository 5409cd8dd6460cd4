package com.fn.BikersLog.prefs;

import javax.swing.JPanel;

/** Interface that must implement all preferences pages */
public interface PreferencesPage {
    /**
     * The dialog calls install and remove as pages are switched, and apply on OK.
     */
    public void install(JPanel parent);
    public void remove(JPanel parent);
    public void apply();
}
