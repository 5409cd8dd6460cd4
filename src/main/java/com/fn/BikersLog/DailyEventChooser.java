/*
 * Modal dialog that lists the events of one day and lets the user pick one of them, which execute
 * returns. execute builds the dialog, and setVisible(true) blocks until the dialog is closed. OK
 * or a double-click stores the selected event in selected before closing, while Cancel or the
 * window's close button leave it null.
 */
package com.fn.BikersLog;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.border.EmptyBorder;

public class DailyEventChooser extends JDialog 
{
    /**
     * Used directly as the JList's model, so getElementAt indexes the same entries the list shows.
     */
    private EventsInDay events;
    private Event selected;
    
    /** Creates new form DailyEventChooser */
    public DailyEventChooser(Frame parent, String title, EventsInDay e) {
        super(parent, true);
        events = e;
        initComponents();
        // Runs after initComponents because the list is created there. Preselecting the first
        // entry lets OK work without a click; on an empty list the index stays -1, so OK leaves
        // selected null.
        dailyEventsList.setSelectedIndex(0);
        titleLabel.setText(title);
        Utils.centerWindow(this, parent);
    }

    private void initComponents() {
        jPanel1 = new JPanel();
        okBtn = new JButton();
        cancelBtn = new JButton();
        jPanel2 = new JPanel();
        jScrollPane1 = new JScrollPane();
        dailyEventsList = new JList<>(events);
        titleLabel = new JLabel();

        setTitle(I18n.getMsg("dailyEventChooser.title"));
        addWindowListener(new WindowAdapter() 
        {
            public void windowClosing(WindowEvent evt) 
            {
                closeDialog(evt);
            }
        });

        jPanel1.setLayout(new FlowLayout(FlowLayout.CENTER, 8, 8));

        okBtn.setText(I18n.getMsg("generic.ok"));
        okBtn.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
                okBtnActionPerformed(evt);
            }
        });

        jPanel1.add(okBtn);

        cancelBtn.setText(I18n.getMsg("generic.cancel"));
        cancelBtn.addActionListener(new ActionListener() 
        {
            public void actionPerformed(ActionEvent evt) 
            {
                cancelBtnActionPerformed(evt);
            }
        });

        jPanel1.add(cancelBtn);

        getContentPane().add(jPanel1, BorderLayout.SOUTH);

        jPanel2.setLayout(new BorderLayout());

        jPanel2.setBorder(new EmptyBorder(new Insets(8, 8, 0, 8)));
        jScrollPane1.setPreferredSize(new Dimension(300, 200));
        dailyEventsList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        dailyEventsList.addMouseListener(new MouseAdapter() 
        {
            public void mouseClicked(MouseEvent evt) 
            {
                dailyEventsListMouseClicked(evt);
            }
        });

        jScrollPane1.setViewportView(dailyEventsList);

        jPanel2.add(jScrollPane1, BorderLayout.CENTER);

        // Placeholder text, replaced by the real title in the constructor.
        titleLabel.setText("jLabel1");
        jPanel2.add(titleLabel, BorderLayout.NORTH);

        getContentPane().add(jPanel2, BorderLayout.CENTER);

        pack();
    }

    final void dailyEventsListMouseClicked(MouseEvent evt) 
    {
        // A double-click confirms the current selection exactly like the OK button.
        if (2 == evt.getClickCount())
            okBtnActionPerformed(null);
    }

    private void cancelBtnActionPerformed(ActionEvent evt) 
    {
        closeDialog(null);
    }

    private void okBtnActionPerformed(ActionEvent evt) 
    {
        int idx = dailyEventsList.getSelectedIndex();
        if (-1 != idx) // Should always be the case, but just in case
            selected = (Event)events.getElementAt(idx);
        closeDialog(null);
    }

    /** Closes the dialog */
    final void closeDialog(WindowEvent evt) 
    {
        // Hiding the dialog ends the modal wait inside execute, and dispose releases the window's
        // resources.
        setVisible(false);
        dispose();
    }

    private JButton cancelBtn;
    private JList dailyEventsList;
    private JPanel jPanel1;
    private JPanel jPanel2;
    private JScrollPane jScrollPane1;
    private JButton okBtn;
    private JLabel titleLabel;

    public static Event execute(Frame parent, boolean edit, EventsInDay events)
    {
        // The edit flag only chooses the title text; the chooser behaves the same either way, and
        // a null result means nothing was chosen.
        String title = edit ? I18n.getMsg("dailyEventChooser.editTitle") : I18n.getMsg("dailyEventChooser.deleteTitle");
        DailyEventChooser dec = new DailyEventChooser(parent, title, events);
        dec.setVisible(true);
        return dec.selected;
    }
}
