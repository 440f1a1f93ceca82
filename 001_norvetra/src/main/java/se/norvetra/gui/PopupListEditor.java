package se.norvetra.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableCellEditor;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

import se.norvetra.datastructures.kalkylering.RadStruct;

/**
 * List popup that completes the shared text field from the list model. In strict mode the text is
 * always replaced by a whole list entry.
 */
abstract class PopupListEditor extends JPanel implements PopupEditorPanel
{
    protected JTextField textField = null;

    private StopEditingEventListener stopper = new StopEditingEventListener();
    private AutoDocument autoCompleter = new AutoDocument();
    private List<String> matches = new ArrayList<String>(); //Temperory buffer
    /**
     * Index into matches. It is reset to 0 whenever matches is rebuilt.
     */
    private int selectedCandidate = 0; //Index of the current match
    private boolean isStrict; //Force value to be legal

    class AutoDocument extends PlainDocument
    {
        @Override
        public void replace(int offset, int length, String s, AttributeSet attributeSet) throws BadLocationException
        {
            // Nothing to insert
            if (s == null)
            {
                return;
            }
            // Only the text before the insertion point counts. Everything after it is dropped when
            // the document is rewritten below.
            String s1 = textField.getText(0, offset);
            // An empty string, sent by the Tab actions, keeps the current matches so that only the
            // chosen candidate changes.
            if (!"".equals(s))
            {
                buildMatches(s1 + s);
            }

            try
            {
                // With no matches, or an index of -1, get throws and the catch below handles it.
                String fullWord = matches.get(selectedCandidate);

                if (!isStrict)
                {
                    // The typed case is kept and the candidate only adds its tail: "ab" plus "c"
                    // against "ABCDEF" gives "abcDEF".
                    fullWord = s1 + s + fullWord.substring(s1.length() + s.length());
                }

                super.remove(0, getLength());
                super.insertString(0, fullWord, attributeSet);
                // The completed tail is selected so the next keystroke overwrites it.
                textField.setSelectionStart(offset + s.length());
                textField.setSelectionEnd(getLength());
            } catch (IndexOutOfBoundsException e)
            {
                // In strict mode input that matches nothing is dropped; otherwise it is inserted
                // as typed.
                if (!isStrict)
                {
                    super.replace(offset, length, s, attributeSet);
                }
            }
        }

        @Override
        public void remove(int offset, int length) throws BadLocationException
        {
            // Strict mode never deletes text. It moves the selection start one left and reselects
            // to the end, so the next key replaces it. In "Apple" a removal at offset 3 selects
            // from 2 and matches on "Ap".
            if (isStrict)
            {
                // Hitta fragmentet som ligger närmast till vänster som inte passar in
                if (offset > 0)
                {
                    // At offset 0 the prefix is empty and every entry matches.
                    offset--;
                }
                buildMatches(textField.getText(0, offset));

                textField.setSelectionStart(offset);
                textField.setSelectionEnd(getLength());
            } else
            {
                // Standardhantering av remove
                super.remove(offset, length);
                buildMatches(textField.getText());
            }
        }

    }

    // Bygg listan av alternativ vi vill använda som matches. Denna kan vi
    // auto komplettera med f.n
    private void buildMatches(String ms)
    {
        matches.clear();
        selectedCandidate = 0;
        for (int i = 0; i < list.getModel().getSize(); i++)
        {
            String s1 = list.getModel().getElementAt(i).toString();
            // Case-insensitive prefix match that keeps list order.
            if (s1 != null && s1.toLowerCase().startsWith(ms.toLowerCase()))
            {
                matches.add(s1);
            }
        }
    }

    public PopupListEditor()
    {
        this(false);
    }

    public PopupListEditor(boolean strict)
    {
        isStrict = strict;

        initComponents();
        list.addMouseListener(stopper);
        list.addKeyListener(stopper);
    }

    private void initComponents()
    {
        jScrollPane1 = new JScrollPane();
        list = new JList();

        //======== this ========
        setLayout(new BorderLayout());

        //======== jScrollPane1 ========
        {
            jScrollPane1.setViewportView(list);
        }
        add(jScrollPane1, BorderLayout.CENTER);
    }

    public abstract ListModel getListModel(RadStruct row);

    @Override
    public abstract Object getValue(RadStruct row);

    public String formatSelection(Object selection)
    {
        // The text written into the field when the list selection changes; subclasses may override
        // it.
        return selection.toString();
    }

    public Object getSelectedValue(RadStruct row)
    {
        return getValue(row);
    }

    private Action selectNext = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                // The list's own action works on the event source, so it is pointed at the list
                // instead of the field.
                e.setSource(list);
                list.getActionMap().get("selectNextRow").actionPerformed(e);
            }
        };

    private Action selectPrevious = new AbstractAction()
        {
            public void actionPerformed(ActionEvent e)
            {
                e.setSource(list);
                list.getActionMap().get("selectPreviousRow").actionPerformed(e);
            }
        };
    private Action nextMatch = new AbstractAction()
        {
            public void actionPerformed(ActionEvent ae)
            {
                // No wrap-around: the index stops at the last match. With no matches it becomes
                // -1.
                selectedCandidate++;
                if (selectedCandidate >= matches.size())
                {
                    selectedCandidate = matches.size() - 1;
                }
                try
                {
                    // Replacing the selected tail with "" re-runs completion with the new
                    // candidate and keeps the typed prefix.
                    autoCompleter.replace(textField.getSelectionStart(),
                                          textField.getSelectionEnd() -
                                          textField.getSelectionStart(), "",
                                          null);
                } catch (BadLocationException e)
                {
                    e.printStackTrace();
                }
            }
        };

    private Action previousMatch = new AbstractAction()
        {
            public void actionPerformed(ActionEvent ae)
            {
                selectedCandidate--;
                if (selectedCandidate <= 0)
                {
                    selectedCandidate = 0;
                }

                try
                {
                    autoCompleter.replace(textField.getSelectionStart(),
                                          textField.getSelectionEnd() -
                                          textField.getSelectionStart(), "",
                                          null);
                } catch (BadLocationException e)
                {
                    e.printStackTrace();
                }
            }
        };

    public void init(RadStruct row, JTextField valueField,
                     TableCellEditor parent)
    {
        textField = valueField;
        list.setModel(getListModel(row));

        Object ob = getSelectedValue(row);
        if (ob != null)
        {
            // The listener is added only after this, so the initial selection does not overwrite
            // the field's text.
            list.setSelectedValue(ob, true);
        } else
        {
            list.setSelectedIndex(-1);
        }
        list.addListSelectionListener(updateTextField);
        stopper.setCellEditor(parent);
        // From here on setText, including the one in updateTextField, goes through
        // AutoDocument.replace and is completed.
        textField.setDocument(autoCompleter);
        textField.getInputMap().put(KeyStroke.getKeyStroke("TAB"),
                                    "nextMatch");
        textField.getActionMap().put("nextMatch", nextMatch);
        textField.getInputMap().put(KeyStroke.getKeyStroke("shift TAB"),
                                    "previousMatch");
        textField.getActionMap().put("previousMatch", previousMatch);

        // Up and Down move the list selection, which updateTextField then copies into the field.
        textField.getInputMap().put(KeyStroke.getKeyStroke("pressed DOWN"),
                                    "selectNextRow");
        textField.getActionMap().put("selectNextRow", selectNext);
        textField.getInputMap().put(KeyStroke.getKeyStroke("pressed UP"),
                                    "selectPreviousRow");
        textField.getActionMap().put("selectPreviousRow", selectPrevious);

    }

    public void uninit()
    {
        stopper.setCellEditor(null);
        // The document and key bindings stay on the text field after uninit.
        list.removeListSelectionListener(updateTextField);
    }

    public boolean stopCellEditing()
    {
        return true;
    }

    /**
     * Returnerar hårdkopplat returvärde av PopupListEditor
     * @return
     */
    public Component getComponent()
    {
        return this;
    }

    private ListSelectionListener updateTextField =
        new ListSelectionListener()
        {
            public void valueChanged(ListSelectionEvent e)
            {
                // A cleared selection leaves the typed text unchanged.
                if (textField != null && list.getSelectedValue() != null)
                {
                    textField.setText(formatSelection(list.getSelectedValue()));
                }
            }
        };


    @Override
    public Object getCellEditorValue()
    {
        Logger.getLogger("se.norvetra.gui.PopupListEditor").finest("return value: "+textField.getText());
        // The result is the trimmed field text, not the list selection.
        return textField.getText().trim();
    }

    private JScrollPane jScrollPane1;


    protected JList list;

}
