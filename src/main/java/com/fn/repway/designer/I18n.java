/*
 * Looks up user-facing text in the messages resource bundle, which is loaded once when the class
 * initializes. A key that cannot be found comes back unchanged.
 */
package com.fn.repway.designer;

public class I18n
{
    private static java.util.ResourceBundle bundle;
    
    static {
        bundle = java.util.ResourceBundle.getBundle("com/fn/repway/designer/messages");
    }

    public static String getMsg(String key)
    {
        // Starting from the key means any lookup failure returns the key itself.
        String s = key;
        try {
            s = bundle.getString(key);
        } catch (Exception ex) {
        }
        
        return s;
    }
    
    public static String m(String key)
    {
	    return getMsg(key);
    }
}
