/*
 * Describes one page setup for PDF output: A4 portrait by default, margins of 36 left and right
 * and 72 top and bottom, three header and three footer Text items, and a content list that starts
 * with one MaterialTabell. All fields are public, so callers change the setup directly on the
 * instance.
 */
package se.norvetra.util.pdf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Paper
{
	public enum PaperSize {A1,A2,A3,A4,A5}
	public enum PaperRotation {Landscape,Portrait}

	public Paper()
	{
		// Field initializers run before this body, so these assignments set the final starting
		// values.
		marginLeft = 36;
		marginBottom = 72;
		marginTop = 72;

		header = new ArrayList<DirectContent>();
		
		header.addAll(Arrays.asList(new Text("Header-vänster", HorizontalAlignment.Left, 20, 30),
									new Text("Header-mitten", HorizontalAlignment.Center, 0, 30),
									new Text("Header-höger", HorizontalAlignment.Right, 20, 30)
									));
		content = new ArrayList<Content>();
		
		content.add(new MaterialTabell());
		
		footer = new ArrayList<DirectContent>();
		
		// The right footer text includes the literal token $Sida, which nothing here replaces.
		footer.addAll(Arrays.asList(new Text("Footer-vänster", HorizontalAlignment.Left, 20, 30),
				new Text("Footer-mitten", HorizontalAlignment.Center, 0, 30),
				new Text("Footer-höger (Sida $Sida)", HorizontalAlignment.Right, 20, 30)
		));
	}
	
	public PaperSize size = PaperSize.A4;
	
	public PaperRotation layout = PaperRotation.Portrait;
	
	/**
	 * Only marginRight has an initializer in this declaration; the other three margins start at 0
	 * until the constructor sets them.
	 */
	public int marginLeft, marginRight = 36, marginTop, marginBottom;
	
	public List<DirectContent> header;
	
	public List<Content> content;
	
	public List<DirectContent> footer;
}
