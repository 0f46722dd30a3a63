/*
 * Static helpers that build small Swing panels: titled boxes laid out along one axis, a label
 * beside a field, and label/field pairs added to a GridBagLayout container.
 */
package utils.ui;

import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridLayout;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.TitledBorder;

import utils.text.WordDictionary;

/**
 * Utilities to create common typs of panels.
 */
public class PanelUtils
{
    public static JPanel createGroupBox(String title)
    {
        // Defaults to laying children out along the X axis.
        return createGroupBox(title, true);
    }


    public static JPanel createGroupBox(String title, boolean alongX)
    {
        JPanel box =  new JPanel();
        if ( alongX )
        box.setLayout(new BoxLayout(box,BoxLayout.X_AXIS));
        else
        box.setLayout(new BoxLayout(box,BoxLayout.Y_AXIS));
        box.setBorder(new TitledBorder(title));
        return box;
    }

    public static JPanel createPromptPanel( String label, JComponent field )
    {
        JPanel panel = new JPanel();

        panel.setLayout(new FlowLayout());

        panel.add( new JLabel( label ) );
        panel.add( field );

        return( panel );
    }


    /**
     * Labels and fields are paired by index, so the fields array needs at least as many entries as
     * labels. GridLayout(1,0) gives each label and field equal width.
     */
    public static JPanel createGroupBoxWithPromptedFields(String title, String[] labels, JComponent[] fields)
    {
        JPanel box = new JPanel();
        box.setBorder(new TitledBorder(title));
        box.setLayout(new BoxLayout(box,BoxLayout.Y_AXIS));

        for( int i = 0; i < labels.length; i++ )
        {
            JPanel panel = new JPanel();
            panel.setLayout(new GridLayout(1,0));

            panel.add(new JLabel(labels[i] ));
            panel.add( fields[i] );

            box.add(panel);
        }
        return box;
    }

    /**
     * Looks up the label text in WordDictionary by its logical name, such as "UserName". It leaves
     * the caller's gbc with gridwidth REMAINDER and anchor NORTHWEST, so later adds that reuse the
     * same gbc inherit those values.
     */
    public static void layoutLabelAndField(
        Container c,
        GridBagConstraints gbc,
        String logicalLabelName,
        JComponent field )
    {
        gbc.gridwidth = 1;
        gbc.anchor = gbc.NORTHWEST;
        c.add( new JLabel( WordDictionary.getString( logicalLabelName ) ), gbc );
        gbc.gridwidth = gbc.REMAINDER;
        c.add( field, gbc );
    }

    /**
     * Same layout as layoutLabelAndField, but it shows the label text as given, with no dictionary
     * lookup.
     */
    public static void addLabelAndField(
        Container c,
        GridBagConstraints gbc,
        String logicalLabelName,
        JComponent field )
    {
        gbc.gridwidth = 1;
        gbc.anchor = gbc.NORTHWEST;
        c.add( new JLabel(logicalLabelName), gbc );
        gbc.gridwidth = gbc.REMAINDER;
        c.add( field, gbc );
    }

}
