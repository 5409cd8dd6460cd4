package com.fn.BikersLog;

import static org.junit.Assert.*;

import java.awt.Container;
import java.awt.Font;
import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JList;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import com.fn.BikersLog.prefs.PreferencesDialogTest;

/**
 * The font chooser returns the family, style and size chosen, or null on Cancel.
 */
public class FontChooserDialogTest {
	private Font result;
	private boolean returned;

	/** Opens the chooser, picks Serif italic at the initial size and presses the button */
	private Font choose(final Font initial, String buttonKey) throws Exception {
		final JDialog owner = new JDialog();
		returned = false;
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				result = FontChooserDialog.chooseFont(owner, initial);
				returned = true;
			}
		});
		final Window dialog = PreferencesDialogTest.waitFor(FontChooserDialog.class);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				// family, style and size lists, in the dialog's order
				Container panel = (Container) ((JDialog) dialog).getContentPane().getComponent(1);
				JList[] lists = new JList[3];
				for (int i = 0, n = 0; i < panel.getComponentCount(); i++)
					if (panel.getComponent(i) instanceof JScrollPane)
						lists[n++] = (JList) ((JScrollPane) panel.getComponent(i)).getViewport().getView();
				// An initial size outside the standard ones is offered and selected.
				assertEquals(new Integer(initial.getSize()), lists[2].getSelectedValue());
				assertEquals(Font.BOLD, lists[1].getSelectedIndex());
				lists[0].setSelectedValue("Serif", false);
				lists[1].setSelectedIndex(Font.ITALIC);
			}
		});
		PreferencesDialogTest.click(dialog, buttonKey);
		for (int n = 0; n < 50 && !returned; n++)
			Thread.sleep(100);
		assertTrue(returned);
		owner.dispose();
		return result;
	}

	@Test
	public void chosenFontOnOkAndNullOnCancel() throws Exception {
		Font font = choose(new Font("SansSerif", Font.BOLD, 13), "generic.ok");
		assertEquals("Serif", font.getFamily());
		assertEquals(Font.ITALIC, font.getStyle());
		assertEquals(13, font.getSize());

		assertNull(choose(new Font("SansSerif", Font.BOLD, 13), "generic.cancel"));
	}
}
