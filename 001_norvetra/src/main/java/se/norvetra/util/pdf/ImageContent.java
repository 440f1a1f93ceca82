/*
 * Draws a stored image onto a PDF page at a fixed position and opacity, through iText's
 * PdfContentByte. The raw bytes are kept so that readResolve can rebuild the transient Image after
 * Java deserialization. addContent wraps the drawing in saveState and restoreState, so the opacity
 * set here does not carry over to later content.
 */
package se.norvetra.util.pdf;

import com.itextpdf.text.Document;
import com.itextpdf.text.Image;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfGState;

import java.io.File;

import se.norvetra.datastructures.Projekt;

public class ImageContent implements DirectContent {
	transient Image img;
	private byte[] raw_image;
	private float opacity, x, y;
	

	public ImageContent(byte[] data, float opacity, float x, float y) {
		this.raw_image = data;
		this.opacity = opacity;
		this.x = x;
		this.y = y;
		try {
			this.img = Image.getInstance(this.raw_image);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private Object readResolve() {
		try {
			this.img = Image.getInstance(this.raw_image);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}
	@Override
	public void addContent(Document doc, Projekt proj, PdfContentByte cb, VerticalAlignment valign,
			File outFile) {
			// restoreState sits in finally, so the saved state is restored even when drawing
			// throws.
			cb.saveState();
		    try {
		      PdfGState gstate = new PdfGState();
		      gstate.setFillOpacity(opacity);
		      gstate.setStrokeOpacity(opacity);
		      cb.setGState(gstate);
		      this.img.setAbsolutePosition(x, y); 
		      cb.addImage(img);
		    }
		    catch (Exception e){
		        e.printStackTrace();
			} finally {
		      cb.restoreState();
			}
	}
}
