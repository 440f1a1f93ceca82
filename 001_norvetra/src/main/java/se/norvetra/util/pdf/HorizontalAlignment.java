/*
 * The three horizontal alignments: left, right and center.
 */
package se.norvetra.util.pdf;

public enum HorizontalAlignment {
	Left,
	Right,
	Center
}
