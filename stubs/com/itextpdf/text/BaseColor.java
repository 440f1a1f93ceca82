/*
 * Stand-in for the iText 5 class com.itextpdf.text.BaseColor, holding only what the report code
 * (se.norvetra.util.pdf) uses. Own code written from those callers; OpenPDF takes java.awt.Color,
 * so this is a Color.
 */
package com.itextpdf.text;

import java.awt.Color;

public class BaseColor extends Color {

    private static final long serialVersionUID = 1L;

    public static final BaseColor BLACK = new BaseColor(0, 0, 0);

    private BaseColor(int red, int green, int blue) {
        super(red, green, blue);
    }
}
