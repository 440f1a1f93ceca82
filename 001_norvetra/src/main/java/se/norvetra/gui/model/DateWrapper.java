/*
 * Wraps a Date so that a combo box shows it in the default locale's short date format.
 */
package se.norvetra.gui.model;

import java.text.DateFormat;
import java.util.Date;

/**
 * Syfte: Omsluta ett datum med en egen toString-funktion.
 */
public class DateWrapper {

    private Date date;
    private String hint;
    private transient String dateTempString = null;

    public DateWrapper(Date date, String hint) {
        this.date = date;
        this.hint = hint;
    }

    public Date getDate() {
        return date;
    }

    public String getHint() {
        return hint;
    }

    @Override
    public String toString() {
        // The formatted text is cached on the first call; date is never reassigned, so every later
        // call returns the same string.
        if (dateTempString != null) {
            return dateTempString;
        }
        dateTempString = DateFormat.getDateInstance(DateFormat.SHORT).format(date);
        return this.dateTempString;

    }
}
