/*
 * Renders project data into PDF files with iText, from one of two kinds of source: a Paper layout
 * read from XML by the shared XStream instance, or EgenKontroll, EgenKontroll_Avancerad and
 * ProjektSammanstallning objects whose PsiTabell tables become paragraphs and PdfPTables. Each
 * entry point builds a Document, attaches a PdfPageEventHelper (from getPPEH or
 * buildPageEventHelper), adds the body, then closes the document and the stream in finally. The
 * page helpers draw headers, footers, a "Sida N av" counter and, in some cases, a logo configured
 * in user Preferences. The counter's total is a template created in onOpenDocument and filled in
 * onCloseDocument. The helper must therefore be registered before document.open().
 */
package se.norvetra.util.pdf;

import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Element;
import com.itextpdf.text.Font;
import com.itextpdf.text.FontFactory;
import com.itextpdf.text.Image;
import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.Rectangle;
import com.itextpdf.text.pdf.BaseFont;
import com.itextpdf.text.pdf.PdfContentByte;
import com.itextpdf.text.pdf.PdfGState;
import com.itextpdf.text.pdf.PdfPTable;
import com.itextpdf.text.pdf.PdfPageEventHelper;
import com.itextpdf.text.pdf.PdfTemplate;
import com.itextpdf.text.pdf.PdfWriter;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.ArrayTypePermission;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.prefs.Preferences;

import se.norvetra.datastructures.Projekt;
import se.norvetra.eKalkyl;
import se.norvetra.network2.ClientThread;
import se.norvetra.util.pdf.Paper.PaperRotation;
import se.norvetra.util.pdf.PsiTabellObject.TextSetting;

/**
 * Every declared member is static, and each entry point takes a document through the whole cycle
 * from open to close on its own stream.
 */
public class OutputGenerator {

	/**
	 * The one converter shared by the Paper-reading generatePdf overloads and by main for writing.
	 * The static block below configures it before any of them can use it.
	 */
	private static XStream stream = new XStream(new DomDriver());
	static {
		// With references turned off, an object that appears twice in a graph is written out in
		// full at each place instead of as a back-reference.
		stream.setMode(XStream.NO_REFERENCES);
		// Must stay the first permission. Adding NoTypePermission.NONE discards every permission
		// granted before it, so the allowances below only work because they follow it. On reading,
		// any type not allowed here is rejected, including classes outside se.norvetra.util.pdf and
		// its subpackages.
		stream.addPermission(NoTypePermission.NONE);
		// Together these allow nulls, primitives, arrays, String and any Collection or Map
		// implementation, which a layout may need for its fields and lists.
		stream.addPermission(NullPermission.NULL);
		stream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		stream.addPermission(ArrayTypePermission.ARRAYS);
		stream.allowTypes(new Class[] { String.class });
		stream.allowTypeHierarchy(Collection.class);
		stream.allowTypeHierarchy(Map.class);
		stream.allowTypesByWildcard(new String[] { "se.norvetra.util.pdf.**" });
		// The aliases let layout XML use short element names such as <Paper> or <Kolumn> instead
		// of full class names, both when reading and when main writes.
		stream.alias("Paper", Paper.class);
		stream.alias("Text", Text.class);
		stream.alias("Image", ImageContent.class);
		stream.alias("ProjektTabell", ProjektTabell.class);
		stream.alias("MaterialTabell", MaterialTabell.class);
		stream.alias("Kolumn", Kolumn.class);
		stream.alias("AmaKoderKlartext", AmaKoderKlartext.class);
	}

	/**
	 * Generates a PDF according the the format given by the InputStream
	 * 
	 * @param formatting_data
	 * @param currentProject
	 * @param outputFile
	 */
	public static void generatePdf(InputStream formatting_data, Projekt currentProject, File outputFile, boolean printFolder) {
		// No file is touched before this line. A parse error, a rejected type, or a root element
		// that is not a Paper (ClassCastException) goes straight to the caller, because only the
		// Paper overload catches exceptions.
		Paper p = (Paper) stream.fromXML(formatting_data);
		generatePdf(p, currentProject, outputFile, printFolder);
	}

	/**
	 * Generates a PDF according the the format given by the String
	 * 
	 * @param formatting_data
	 * @param currentProject
	 * @param outputFile
	 */
	public static void generatePdf(String formatting_data, Projekt currentProject, File outputFile, boolean printFolder) {
		// Same path as the InputStream overload, with the XML taken from a String in memory.
		Paper p = (Paper) stream.fromXML(formatting_data);
		generatePdf(p, currentProject, outputFile, printFolder);
	}

	/**
	 * Generates a PDF according the the format given by the Paper object passed
	 * to the method
	 * 
	 * @param p
	 * @param currentProject
	 * @param outputFile
	 */
	public static void generatePdf(Paper p, Projekt currentProject, File outputFile, boolean printFolders) {

		Rectangle ps;
		// Any size other than A1 to A5 falls back to A4. A null p.size makes the enum switch throw
		// NullPointerException before the output file is opened.
		switch (p.size) {
		case A1:
			ps = PageSize.A1;
			break;
		case A2:
			ps = PageSize.A2;
			break;
		case A3:
			ps = PageSize.A3;
			break;
		case A4:
			ps = PageSize.A4;
			break;
		case A5:
			ps = PageSize.A5;
			break;
		default:
			ps = PageSize.A4;
		}

		Document document;
		// rotate() swaps width and height, so A4 at 595x842 points becomes 842x595. The margins
		// are passed in the same left, right, top, bottom order in both branches.
		if (p.layout == PaperRotation.Landscape) {
			document = new Document(ps.rotate(), p.marginLeft, p.marginRight, p.marginTop, p.marginBottom);
		} else {
			document = new Document(ps, p.marginLeft, p.marginRight, p.marginTop, p.marginBottom);
		}

		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(outputFile);
			PdfWriter w = PdfWriter.getInstance(document, fos);
			// Must come before document.open(), because onOpenDocument is what creates the font,
			// the direct content and the page-count template that every later page event uses.
			w.setPageEvent(buildPageEventHelper(p, currentProject, outputFile));
			// Document metadata can only be added before open(), so this call has to precede the
			// next line.
			initDocument(document);
			document.open();
			System.out.println("Document opened");
			// Body content is added in list order. Each item receives the project, the output file
			// and the printFolders flag, and decides for itself what to write.
			for (Content c : p.content) {
				System.out.println("Adding content '" + c.getClass() + "'");
				c.addContent(document, currentProject, outputFile, printFolders);
			}
			document.close();
			System.out.println("Document closed");
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Runs on every path, including when open() or add() failed before close(). Closing a
			// FileOutputStream that iText already closed has no effect.
			closeQuietly(fos);
		}
	}

	/**
	 * Builds a fixed layout. Page 0 holds exactly two tables from ek.getTabell(0), with the logo
	 * drawn once on that page. Each later page i holds every table of ek.getTabell(i), each
	 * preceded by its header.
	 */
	public static void genereatePdf(EgenKontroll ek, File outputFile) {
		int marginLeft = 10;
		int marginRight = 10;
		int marginTop = 10;
		// The bottom margin is larger than the others to keep body text clear of this helper's
		// footer, whose rows sit at 10 and 20 points with a rule at 32.
		int marginBottom = 25;
		Document document = new Document(PageSize.A4, marginLeft, marginRight, marginTop, marginBottom);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(outputFile);
			PdfWriter w = PdfWriter.getInstance(document, fos);

			// The overload is chosen by the static type EgenKontroll, so the header and footer
			// come from the fields of ek.
			PdfPageEventHelper ppeh = getPPEH(ek);
			w.setPageEvent(ppeh);
			document.open();

			float flyttaInRubrik = 0;
			float tablewidth = 90;
			
			// Requires ek.getTabell(0) to hold at least two tables. Otherwise Vector.get throws
			// ArrayIndexOutOfBoundsException, which these catch clauses do not handle; it reaches
			// the caller after finally has closed the stream.
			PsiTabell psiTabell = ek.getTabell(0).get(0);
			Paragraph t_0 = transformToParagraph(psiTabell.getPsiTabellHeader());
			t_0.setIndentationLeft(flyttaInRubrik);
			t_0.setAlignment(Element.ALIGN_CENTER);
			document.add(t_0);

			// Two spaces at size 6 form a small blank line between the centred title and its
			// table.
			PsiTabellObject psiTabellHeader = new PsiTabellObjectImpl("  ", 6, TextSetting.ORDINARY);
			document.add(transformToParagraph(psiTabellHeader));

			PdfPTable ppt = transformToPdfPTable(psiTabell);		
			ppt.setWidthPercentage(tablewidth);
			// The 80 points before and 450 points after this table push the second table far down
			// the first page, out of 842 points of A4 height.
			ppt.setSpacingAfter(450f);
			ppt.setSpacingBefore(80f);
			document.add(ppt);
						
			psiTabell = ek.getTabell(0).get(1);
			
			psiTabellHeader = new PsiTabellObjectImpl("  ", 6, TextSetting.ORDINARY);
			document.add(transformToParagraph(psiTabellHeader));
			
			ppt = transformToPdfPTable(psiTabell);	
			ppt.setWidthPercentage(tablewidth);
			document.add(ppt);			
			
			// ------------------------- end first page -----------------------------------
			
			//Time to add the logo
			addLogo(document, w.getDirectContent());
			
			// Starts at 1 because page 0 was laid out above. With one page or fewer the loop never
			// runs. newPage() first makes every index start on a fresh sheet.
			for (int i = 1; i < ek.getNumberOfpages(); i++) {
				document.newPage();
				Vector<PsiTabell> tabell = ek.getTabell(i);
				int k = 0;
				for ( PsiTabell ptab : tabell) {
					k++;
					PsiTabellObject psiTabellHeader1 = ptab.getPsiTabellHeader();
					// k counts tables on this page. The first keeps its header size, and every
					// later one gets size 4 set before it is turned into a paragraph.
					if (k > 1) {
						psiTabellHeader1.setTextSize(4);
					}
					t_0 = transformToParagraph(psiTabellHeader1);
					// Later pages indent headers 29 points and align them left, unlike the centred
					// title on page 0.
					t_0.setIndentationLeft(29f);
					t_0.setAlignment(Element.ALIGN_LEFT);
					document.add(t_0);
					psiTabellHeader = new PsiTabellObjectImpl("  ", 6, TextSetting.ORDINARY);
					document.add(transformToParagraph(psiTabellHeader));
					ppt = transformToPdfPTable(ptab);
					ppt.setWidthPercentage(tablewidth);
					document.add(ppt);
				}
			}

			document.close();
			
		} catch (DocumentException ex) {
			Logger.getLogger(OutputGenerator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (FileNotFoundException ex) {
			Logger.getLogger(OutputGenerator.class.getName()).log(Level.SEVERE, null, ex);
		} finally {
			closeQuietly(fos);
		}
	}
	
	private static PdfPageEventHelper getPPEH(final EgenKontroll ps) {
		// Header: a fixed program name at the left and ps.foretag centred, both 10 points below
		// the top, plus "Sida N av" with the total at the right. Footer: two rows of bold labels
		// with regular values, and a rule above them.
		class SidHuvudOchFot extends PdfPageEventHelper {

			public SidHuvudOchFot(EgenKontroll ps) {
				this.ps = ps;
			}

			EgenKontroll ps;
			/**
			 * cb, bf, font and nPages are all set in onOpenDocument. If font creation fails there,
			 * the exception is dropped and they stay null.
			 */
			PdfContentByte cb;

			// we will put the final number of pages in a template
			BaseFont bf = null;
			
			Font font = null; 
			PdfTemplate nPages;

			// we override the onOpenDocument method
			public void onOpenDocument(PdfWriter writer, Document document) {
				try {
					// Standard Helvetica in WinAnsi encoding and not embedded, used for values and
					// the page counter. The bold font below is used for footer labels.
					bf = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false);
					font = FontFactory.getFont(FontFactory.HELVETICA_BOLD, BaseFont.WINANSI, false, 10, Font.BOLD);
					cb = writer.getDirectContent();
					// The template is stamped onto every page but written only at close. Its
					// bounding box starts at -20 so that text drawn at its origin is not clipped
					// on the left or bottom.
					nPages = writer.getDirectContent().createTemplate(100, 100);
					nPages.setBoundingBox(new Rectangle(-20, -20, 100, 100));
				} catch (DocumentException de) {
				} catch (IOException ioe) {
				}
			}

			//TODO: REMOVE HARDCODED TEXT 
			// we override the onStartPage method
			public void onStartPage(PdfWriter writer, Document document) {

				cb.setFontAndSize(bf, 10);
				cb.beginText();
				float y = 10;
				// Baseline 10 points below the top edge of the page.
				float _y = document.getPageSize().getHeight() - y;
				cb.showTextAligned(Element.ALIGN_LEFT, "eKalkyl", 10,
						_y, 0);
				cb.showTextAligned(Element.ALIGN_CENTER,
						this.ps.foretag, document.getPageSize().getWidth() / 2
								+ 0, _y, 0);
				cb.endText();

				// The counter is right-aligned by hand. Its x is the page width minus 10, minus
				// the text width, minus room for two digits. At 10 points "00" in Helvetica is
				// 11.12 wide, so on A4 the template sits at 573.88 and a two-digit total ends near
				// 585.
				String text = "Sida " + writer.getPageNumber() + " av ";
			    float textSize = bf.getWidthPoint(text, 10);
			    float textBaseX = document.getPageSize().getWidth() - 10;
			    float textBaseY = document.getPageSize().getHeight() - 15;
			    float adjust = bf.getWidthPoint("00", 10);
			    
			    cb.beginText();			    
			    cb.setTextMatrix(textBaseX-textSize-adjust, textBaseY);			    
			    cb.showText(text);
			    cb.endText();
			    
			    // The same template object goes on every page, so the single total written in
			    // onCloseDocument shows up on all of them.
			    cb.addTemplate(nPages, textBaseX-adjust, textBaseY);
			    
			}

			//TODO: REMOVE HARDCODED TEXT 
			public void onEndPage(PdfWriter writer, Document document) {
				float y = 10;
				// Usable width between the 10-point side gutters: 575 on A4 portrait. The
				// second-row fields start at 10, at about 201.5 (one third) and at about 393.5
				// (two thirds).
				float xdelta = document.getPageSize().getWidth() - 20;
				float x =  10;
				
				// Each label and value pair switches between bold and regular fonts, and each text
				// object sets its own font before drawing.
				cb.setFontAndSize(font.getBaseFont(), 10);
				cb.beginText();
				String projectName = "Projektnamn ";
				float widthPoint = font.getBaseFont().getWidthPoint(projectName, 10);
				cb.showTextAligned(Element.ALIGN_LEFT, projectName, x, y+10, 0);
				cb.endText();
				
				cb.setFontAndSize(bf, 10);
				cb.beginText();
				String temp = this.ps.getProjektNamn().getText() + " ";
				float textwidth = bf.getWidthPoint(temp, 10);
				cb.showTextAligned(Element.ALIGN_LEFT, temp, x+widthPoint, y+10, 0);
				cb.endText();
				

				// usedSpace is where the project name value ends on the first row, at 20 points
				// up.
				float usedSpace = 10+widthPoint+textwidth;
				cb.setFontAndSize(font.getBaseFont(), 10);
				cb.beginText();
				String customer = "Kund ";
					
				widthPoint = font.getBaseFont().getWidthPoint(customer, 10);
				
				// "Kund" starts at the middle (297.5 on A4) or after the project name, whichever
				// is further right. A long name pushes it right instead of overlapping.
				float b = usedSpace > x+0.5f*xdelta ? usedSpace : x+0.5f*xdelta;
				cb.showTextAligned(Element.ALIGN_LEFT, customer, b, y+10, 0);
				cb.endText();
				
				cb.setFontAndSize(bf, 10);
				cb.beginText();
				temp = this.ps.kund;
				cb.showTextAligned(Element.ALIGN_LEFT, temp, b+widthPoint, y+10, 0);
				cb.endText();
				
				
				cb.setFontAndSize(font.getBaseFont(), 10);
				cb.beginText();
				String place = "Plats ";
				widthPoint = font.getBaseFont().getWidthPoint(place, 10);
				// The second row is 10 points below the first and lays its three fields out in
				// fixed thirds, with no overlap check.
				cb.showTextAligned(Element.ALIGN_LEFT, place, x, y, 0);
				cb.endText();
				
				cb.setFontAndSize(bf, 10);
				cb.beginText();
				temp = this.ps.plats;
				cb.showTextAligned(Element.ALIGN_LEFT, temp, x+widthPoint, y, 0);
				cb.endText();
				
				cb.setFontAndSize(font.getBaseFont(), 10);
				cb.beginText();
				String contact = "Kontakt/tel ";
				widthPoint = font.getBaseFont().getWidthPoint(contact, 10);
				cb.showTextAligned(Element.ALIGN_LEFT, contact, x+0.333f*xdelta, y, 0);
				cb.endText();
				
				cb.setFontAndSize(bf, 10);
				cb.beginText();
				temp = this.ps.kontakt;	
				cb.showTextAligned(Element.ALIGN_LEFT, temp, x+0.333f*xdelta+widthPoint, y, 0);
				cb.endText();
									
				
				cb.setFontAndSize(font.getBaseFont(), 10);
				cb.beginText();
				String ansvarig = "Ansvarig/tel ";
				widthPoint = font.getBaseFont().getWidthPoint(ansvarig, 10);
				cb.showTextAligned(Element.ALIGN_LEFT, ansvarig, x+0.667f*xdelta, y, 0);
				cb.endText();
				
				cb.setFontAndSize(bf, 10);
				cb.beginText();
				temp = this.ps.ansvarig;	
				cb.showTextAligned(Element.ALIGN_LEFT, temp, x+0.667f*xdelta+widthPoint, y, 0);
				cb.endText();
				
				float x1 = 10;
				float x2 = x1 + xdelta;
				// The rule sits 2 points above the first row's baseline band, at 32 points, and
				// spans from 10 to the page width minus 10.
				cb.moveTo(x1, y+22);
				cb.lineTo(x2, y+22);
				cb.stroke();
			}

			// we override the onCloseDocument method
			public void onCloseDocument(PdfWriter writer, Document document) {
				// Runs once, after the last page, and writes the total into the shared template.
				nPages.beginText();
				try {
					nPages.setFontAndSize(bf, 10);
				} catch (Exception e) {
					 Logger.getLogger(this.getClass().toString()).severe(e.toString());
				}
				nPages.setTextMatrix(0, 0);
				// At close the writer's counter already points one past the last page. After three
				// pages it returns 4, so "3" is written.
				nPages.showText(Integer.toString(writer.getPageNumber() - 1));
				nPages.endText();
			}
			/**
			 * Draws the configured logo only when logo_printpicture is true. Its opacity comes
			 * from logo_translucent and its position from logo_orientation.
			 */
			public void addLogo(Document document){	

				Preferences p = Preferences.userNodeForPackage(eKalkyl.class);		
				
										
				if(p.getBoolean("logo_printpicture",false)){
					
					Image img;
				
					
						try {
							// The file name has no default. Any load failure is printed and leaves
							// img null, so no logo is drawn.
							img = Image.getInstance(p.get("logo_filename", null));									
						} catch (Exception e) {						
							
							e.printStackTrace();
							img = null;
						}
					
					if(img!=null){
					
						int orientation = p.getInt("logo_orientation", 0);	
	
		 				// We change the layer now
		 		        cb.saveState();
		 		        try {		 		            
		 		            PdfGState gstate = new PdfGState();
		 		           // alpha is 1 minus the percentage: the default 50 gives 0.5, 0 gives
		 		           // fully opaque, and 100 gives invisible. Values outside 0 to 100 give
		 		           // an alpha outside 0 to 1.
		 		           float alpha = 1 - (p.getInt("logo_translucent", 50)/100f);		 		             
		 		            gstate.setFillOpacity(alpha);
		 		            gstate.setStrokeOpacity(alpha);		 		            
		 		            cb.setGState(gstate);
		 		            
		 		            float x,y;
		 		            
		 		            float pageWidth = document.getPageSize().getWidth();
		 		            float pageHeight = document.getPageSize().getHeight();
		 		            float imageWidth = img.getWidth();
		 		            float imageHeight = img.getHeight();
		 		            
		 		            // Java matches case labels whatever their order, so default catches 0
		 		            // and any value outside 1 to 8. Example: a 200x100 image on A4 lands
		 		            // at (197.5, 371).
		 		            switch (orientation) {		 		            	
							default:
		 		            	x = (pageWidth - imageWidth) / 2;
		 		            	y = (pageHeight - imageHeight) / 2;
		 		            	break;
		 					case 1: //Top
		 		            	x = (pageWidth - imageWidth) / 2;
		 		            	y = (pageHeight - imageHeight);
		 		            	break;
		 					case 2: //Top right
		 		            	x = (pageWidth - imageWidth);
		 		            	y = (pageHeight - imageHeight);
		 		            	break;
		 					case 3: //Right
		 		            	x = (pageWidth - imageWidth);
		 		            	y = (pageHeight - imageHeight) / 2;
		 		            	break;
		 					case 4: //Bottom right
		 		            	x = (pageWidth - imageWidth);
		 		            	y = 0;
		 		            	break;
		 					case 5: //Bottom
		 		            	x = (pageWidth - imageWidth) / 2;
		 		            	y = 0;
		 		            	break;
		 					case 6: //Bottom left
		 		            	x = 0;
		 		            	y = 0;
		 		            	break;
		 					case 7: //Left
		 		            	x = 0;
		 		            	y = (pageHeight - imageHeight) / 2;
		 		            	break;
		 					case 8: //Top left
		 		            	x = 0;
		 		            	y = (pageHeight - imageHeight);
		 		            	break;
		 					}
						
		 		            
		 		            // Coordinates are in points from the bottom-left corner. Edge
		 		            // positions use 0 or the page size minus the image size, so the image
		 		            // touches that edge.
		 		            img.setAbsolutePosition(x,y);
		 		           cb.addImage(img);
		 		        }
						catch (Exception e) {				
							e.printStackTrace();
		
						}
						finally{
							cb.restoreState();
						}
					}
				}	
			}
		}
		PdfPageEventHelper ppeh = new SidHuvudOchFot(ps);
		return ppeh;
	}
			
	private static PdfPageEventHelper getPPEH(final EgenKontroll_Avancerad ps) {
		// Same header, footer and counter layout as the EgenKontroll helper, with a trademark sign
		// after the program name and fields read from EgenKontroll_Avancerad.
		class SidHuvudOchFot extends PdfPageEventHelper {

			public SidHuvudOchFot(EgenKontroll_Avancerad ps) {
				this.ps = ps;
			}

			EgenKontroll_Avancerad ps;
			/**
			 * These are set in onOpenDocument exactly as in the other helpers; page events before
			 * that would find them null.
			 */
			PdfContentByte cb;

			// we will put the final number of pages in a template
			BaseFont bf = null;
			
			Font font = null; 
			PdfTemplate nPages;

			// we override the onOpenDocument method
			public void onOpenDocument(PdfWriter writer, Document document) {
				try {
					bf = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false);
					font = FontFactory.getFont(FontFactory.HELVETICA_BOLD, BaseFont.WINANSI, false, 10, Font.BOLD);
					cb = writer.getDirectContent();
					nPages = writer.getDirectContent().createTemplate(100, 100);
					nPages.setBoundingBox(new Rectangle(-20, -20, 100, 100));
				} catch (DocumentException de) {
				} catch (IOException ioe) {
				}
			}

			//TODO: REMOVE HARDCODED TEXT 
			// we override the onStartPage method
			public void onStartPage(PdfWriter writer, Document document) {

				cb.setFontAndSize(bf, 10);
				cb.beginText();
				float y = 10;
				float _y = document.getPageSize().getHeight() - y;
				cb.showTextAligned(Element.ALIGN_LEFT, "eKalkyl\u2122", 10,
						_y, 0);
				cb.showTextAligned(Element.ALIGN_CENTER,
						this.ps.foretag, document.getPageSize().getWidth() / 2
								+ 0, _y, 0);
				cb.endText();

				String text = "Sida " + writer.getPageNumber() + " av ";
			    float textSize = bf.getWidthPoint(text, 10);
			    float textBaseX = document.getPageSize().getWidth() - 10;
			    float textBaseY = document.getPageSize().getHeight() - 15;
			    // Reserves the width of two digits for the total that onCloseDocument writes
			    // later.
			    float adjust = bf.getWidthPoint("00", 10);
			    
			    cb.beginText();			    
			    cb.setTextMatrix(textBaseX-textSize-adjust, textBaseY);			    
			    cb.showText(text);
			    cb.endText();
			    
			    cb.addTemplate(nPages, textBaseX-adjust, textBaseY);
			    
			}

			//TODO: REMOVE HARDCODED TEXT 
			public void onEndPage(PdfWriter writer, Document document) {
				float y = 10;
				float xdelta = document.getPageSize().getWidth() - 20;
				float x =  10;
				
				cb.setFontAndSize(font.getBaseFont(), 10);
				cb.beginText();
				String projectName = "Projektnamn ";
				float widthPoint = font.getBaseFont().getWidthPoint(projectName, 10);
				cb.showTextAligned(Element.ALIGN_LEFT, projectName, x, y+10, 0);
				cb.endText();
				
				cb.setFontAndSize(bf, 10);
				cb.beginText();
				String temp = this.ps.getProjektNamn().getText() + " ";
				float textwidth = bf.getWidthPoint(temp, 10);
				cb.showTextAligned(Element.ALIGN_LEFT, temp, x+widthPoint, y+10, 0);
				cb.endText();
				

				// As in the other helper, this end-of-value position decides whether "Kund" moves
				// right of the middle.
				float usedSpace = 10+widthPoint+textwidth;
				cb.setFontAndSize(font.getBaseFont(), 10);
				cb.beginText();
				String customer = "Kund ";
					
				widthPoint = font.getBaseFont().getWidthPoint(customer, 10);
				
				float b = usedSpace > x+0.5f*xdelta ? usedSpace : x+0.5f*xdelta;
				cb.showTextAligned(Element.ALIGN_LEFT, customer, b, y+10, 0);
				cb.endText();
				
				cb.setFontAndSize(bf, 10);
				cb.beginText();
				temp = this.ps.kund;
				cb.showTextAligned(Element.ALIGN_LEFT, temp, b+widthPoint, y+10, 0);
				cb.endText();
				
				
				cb.setFontAndSize(font.getBaseFont(), 10);
				cb.beginText();
				String place = "Plats ";
				widthPoint = font.getBaseFont().getWidthPoint(place, 10);
				cb.showTextAligned(Element.ALIGN_LEFT, place, x, y, 0);
				cb.endText();
				
				cb.setFontAndSize(bf, 10);
				cb.beginText();
				temp = this.ps.plats;
				cb.showTextAligned(Element.ALIGN_LEFT, temp, x+widthPoint, y, 0);
				cb.endText();
				
				cb.setFontAndSize(font.getBaseFont(), 10);
				cb.beginText();
				String contact = "Kontakt/tel ";
				widthPoint = font.getBaseFont().getWidthPoint(contact, 10);
				cb.showTextAligned(Element.ALIGN_LEFT, contact, x+0.333f*xdelta, y, 0);
				cb.endText();
				
				cb.setFontAndSize(bf, 10);
				cb.beginText();
				temp = this.ps.kontakt;	
				cb.showTextAligned(Element.ALIGN_LEFT, temp, x+0.333f*xdelta+widthPoint, y, 0);
				cb.endText();
									
				
				cb.setFontAndSize(font.getBaseFont(), 10);
				cb.beginText();
				String ansvarig = "Ansvarig/tel ";
				widthPoint = font.getBaseFont().getWidthPoint(ansvarig, 10);
				cb.showTextAligned(Element.ALIGN_LEFT, ansvarig, x+0.667f*xdelta, y, 0);
				cb.endText();
				
				cb.setFontAndSize(bf, 10);
				cb.beginText();
				temp = this.ps.ansvarig;	
				cb.showTextAligned(Element.ALIGN_LEFT, temp, x+0.667f*xdelta+widthPoint, y, 0);
				cb.endText();
				
				float x1 = 10;
				float x2 = x1 + xdelta;
				cb.moveTo(x1, y+22);
				cb.lineTo(x2, y+22);
				cb.stroke();
			}

			// we override the onCloseDocument method
			public void onCloseDocument(PdfWriter writer, Document document) {
				nPages.beginText();
				try {
					nPages.setFontAndSize(bf, 10);
				} catch (Exception e) {
					 Logger.getLogger(this.getClass().toString()).severe(e.toString());
				}
				nPages.setTextMatrix(0, 0);
				// Writes the last page number as the total, one less than the writer's counter at
				// close.
				nPages.showText(Integer.toString(writer.getPageNumber() - 1));
				nPages.endText();
			}
			/**
			 * Same Preferences-driven logo drawing as above, reading the settings each time it is
			 * called.
			 */
			public void addLogo(Document document){	

				Preferences p = Preferences.userNodeForPackage(eKalkyl.class);		
				
										
				if(p.getBoolean("logo_printpicture",false)){
					
					Image img;
				
					
						try {
							img = Image.getInstance(p.get("logo_filename", null));									
						} catch (Exception e) {						
							
							e.printStackTrace();
							img = null;
						}
					
					if(img!=null){
					
						int orientation = p.getInt("logo_orientation", 0);	
	
		 				// We change the layer now
		 		        cb.saveState();
		 		        try {		 		            
		 		            PdfGState gstate = new PdfGState();
		 		           // Opacity is derived from logo_translucent with a default of 50, the
		 		           // same as in the other helpers.
		 		           float alpha = 1 - (p.getInt("logo_translucent", 50)/100f);		 		             
		 		            gstate.setFillOpacity(alpha);
		 		            gstate.setStrokeOpacity(alpha);		 		            
		 		            cb.setGState(gstate);
		 		            
		 		            float x,y;
		 		            
		 		            float pageWidth = document.getPageSize().getWidth();
		 		            float pageHeight = document.getPageSize().getHeight();
		 		            float imageWidth = img.getWidth();
		 		            float imageHeight = img.getHeight();
		 		            
		 		            switch (orientation) {		 		            	
							default:
		 		            	x = (pageWidth - imageWidth) / 2;
		 		            	y = (pageHeight - imageHeight) / 2;
		 		            	break;
		 					case 1: //Top
		 		            	x = (pageWidth - imageWidth) / 2;
		 		            	y = (pageHeight - imageHeight);
		 		            	break;
		 					case 2: //Top right
		 		            	x = (pageWidth - imageWidth);
		 		            	y = (pageHeight - imageHeight);
		 		            	break;
		 					case 3: //Right
		 		            	x = (pageWidth - imageWidth);
		 		            	y = (pageHeight - imageHeight) / 2;
		 		            	break;
		 					case 4: //Bottom right
		 		            	x = (pageWidth - imageWidth);
		 		            	y = 0;
		 		            	break;
		 					case 5: //Bottom
		 		            	x = (pageWidth - imageWidth) / 2;
		 		            	y = 0;
		 		            	break;
		 					case 6: //Bottom left
		 		            	x = 0;
		 		            	y = 0;
		 		            	break;
		 					case 7: //Left
		 		            	x = 0;
		 		            	y = (pageHeight - imageHeight) / 2;
		 		            	break;
		 					case 8: //Top left
		 		            	x = 0;
		 		            	y = (pageHeight - imageHeight);
		 		            	break;
		 					}
						
		 		            
		 		            img.setAbsolutePosition(x,y);
		 		           cb.addImage(img);
		 		        }
						catch (Exception e) {				
							e.printStackTrace();
		
						}
						finally{
							cb.restoreState();
						}
					}
				}	
			}
		}
		PdfPageEventHelper ppeh = new SidHuvudOchFot(ps);
		return ppeh;
	}
	
	
	
	/**
	 * Draws the logo once, on the page current when called. It needs only a file name in
	 * Preferences: it does not check logo_printpicture and always draws fully opaque.
	 */
	public static void addLogo(Document document, PdfContentByte cb){	

		Preferences p = Preferences.userNodeForPackage(eKalkyl.class);		
		Image img=null;
		
		try {
			String get = p.get("logo_filename", null);
			// The null check keeps Image.getInstance from being called when no file name is
			// stored; in that case nothing is drawn.
			if (get != null)
				img = Image.getInstance(get);
		} catch (Exception e) {						
			
			e.printStackTrace();
		}
	
		if(img!=null){
		
			int orientation = p.getInt("logo_orientation", 0);	

 				// We change the layer now
 		        cb.saveState();
 		        try {		 		            
 		            PdfGState gstate = new PdfGState();
 		           // A graphics state with opacity 1 is still applied, so the drawing is opaque
 		           // even if an earlier state on cb was not.
 		           float alpha = 1;
 		            gstate.setFillOpacity(alpha);
 		            gstate.setStrokeOpacity(alpha);		 		            
 		            cb.setGState(gstate);
 		            
 		            float x,y;
 		            
 		            float pageWidth = document.getPageSize().getWidth();
 		            float pageHeight = document.getPageSize().getHeight();
 		            float imageWidth = img.getWidth();
 		            float imageHeight = img.getHeight();
 		            
 		            switch (orientation) {		 		            	
					case 1: //Top
 		            	x = (pageWidth - imageWidth) / 2;
 		            	y = (pageHeight - imageHeight);
 		            	break;
 					case 2: //Top right
 		            	x = (pageWidth - imageWidth);
 		            	y = (pageHeight - imageHeight);
 		            	break;
 					case 3: //Right
 		            	x = (pageWidth - imageWidth);
 		            	y = (pageHeight - imageHeight) / 2;
 		            	break;
 					case 4: //Bottom right
 		            	x = (pageWidth - imageWidth);
 		            	y = 0;
 		            	break;
 					case 5: //Bottom
 		            	x = (pageWidth - imageWidth) / 2;
 		            	y = 0;
 		            	break;
 					case 6: //Bottom left
 		            	x = 0;
 		            	y = 0;
 		            	break;
 					case 7: //Left
 		            	x = 0;
 		            	y = (pageHeight - imageHeight) / 2;
 		            	break;
 					case 8: //Top left
 		            	x = 0;
 		            	y = (pageHeight - imageHeight);
 		            	break;
 					// Here default is listed last, but it behaves the same: 0 and unknown values
 					// centre the image.
 					default:
 		            	x = (pageWidth - imageWidth) / 2;
 		            	y = (pageHeight - imageHeight) / 2;
 		            	break;
 					}
				
 		            
 		            img.setAbsolutePosition(x,y);
 		           cb.addImage(img);
 		        }
				catch (Exception e) {				
					e.printStackTrace();

				}
				finally{
					cb.restoreState();
				}
		}
						
	}
	
	private static PdfPageEventHelper getPPEH(final ProjektSammanstallning ps) {

		// Header: project name at the left, the logged-in user's full name at the right and a
		// fixed title centred. Footer: today's date, the application type with a trademark sign,
		// the page counter, and the logo on every page.
		class SidHuvudOchFot extends PdfPageEventHelper {

			public SidHuvudOchFot(ProjektSammanstallning ps) {
				this.ps = ps;
			}

			ProjektSammanstallning ps;
			PdfContentByte cb;

			// we will put the final number of pages in a template
			BaseFont bf = null;
			/**
			 * Unlike the other local helpers there is no bold font; all text uses bf at size 10.
			 */
			PdfTemplate nPages;

			// we override the onOpenDocument method
			public void onOpenDocument(PdfWriter writer, Document document) {
				try {
					bf = BaseFont.createFont(BaseFont.HELVETICA, BaseFont.WINANSI, false);
					cb = writer.getDirectContent();
					nPages = writer.getDirectContent().createTemplate(100, 100);
					nPages.setBoundingBox(new Rectangle(-20, -20, 100, 100));
				} catch (DocumentException de) {
				} catch (IOException ioe) {
				}
			}

			// we override the onStartPage method
			public void onStartPage(PdfWriter writer, Document document) {
				
				cb.setFontAndSize(bf, 10);
				cb.beginText();
				float y = 10;
				float _y = document.getPageSize().getHeight() - y;
				cb.showTextAligned(Element.ALIGN_LEFT, this.ps.getProjektNamn().getText(), 10,
						_y, 0);
				
				// Right-aligned at 10 points from the right edge, so a long user name grows
				// leftward toward the centred title.
				cb.showTextAligned(Element.ALIGN_RIGHT,
						ClientThread.getUserFullName(), document.getPageSize().getWidth()-10, _y, 0);
												
				cb.showTextAligned(Element.ALIGN_CENTER,
						"Projektsammanställning", document.getPageSize().getWidth() / 2-0
								+ 0, _y, 0);
				
				cb.endText();										
			}

			/**
			 * One formatter per helper. The date is taken again at every page end, so a document
			 * written across midnight can show two dates.
			 */
			private DateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd");
			
			public void onEndPage(PdfWriter writer, Document document) {
				cb.setFontAndSize(bf, 10);
				cb.beginText();
				float y = 10;
				cb.showTextAligned(Element.ALIGN_LEFT, dateFormatter.format(new Date()), 10,
						y, 0);
				cb.showTextAligned(Element.ALIGN_CENTER,
						ClientThread.getApplicationType().toString()+"™", document.getPageSize().getWidth() / 2
								+ 0, y, 0);
				cb.endText();

				String text = "Sida " + writer.getPageNumber() + " av ";
			    float textSize = bf.getWidthPoint(text, 10);
			    float textBaseX = document.getPageSize().getWidth() - 10;
			    // This counter sits in the footer, 15 points above the bottom, instead of at the
			    // top as in the other helpers.
			    float textBaseY = 15;
			    float adjust = bf.getWidthPoint("00", 10);
			    
			    cb.beginText();			    
			    cb.setTextMatrix(textBaseX-textSize-adjust, textBaseY);			    
			    cb.showText(text);
			    cb.endText();
			    
			    cb.addTemplate(nPages, textBaseX-adjust, textBaseY);
			    
			    // The direct content lies above the body, so the logo is drawn over each page's
			    // text. The opacity from logo_translucent keeps that text readable.
			    addLogo(document);
			  
			}

			// we override the onCloseDocument method
			public void onCloseDocument(PdfWriter writer, Document document) {
				// Fills the template referenced by every page's footer counter.
				nPages.beginText();
				try {
					nPages.setFontAndSize(bf, 10);
				} catch (Exception e) {
					 Logger.getLogger(this.getClass().toString()).severe(e.toString());
				}
				nPages.setTextMatrix(0, 0);
				nPages.showText(Integer.toString(writer.getPageNumber() - 1));
				nPages.endText();
			}
			
			/**
			 * Same logo drawing as the other helpers, but called from onEndPage here, so it
			 * appears on every page.
			 */
			private void addLogo(Document document){	

				Preferences p = Preferences.userNodeForPackage(eKalkyl.class);		
				
										
				if(p.getBoolean("logo_printpicture",false)){
					
					Image img;
				
					
						try {
							img = Image.getInstance(p.get("logo_filename", null));									
						} catch (Exception e) {						
							
							e.printStackTrace();
							img = null;
						}
					
					if(img!=null){
					
						int orientation = p.getInt("logo_orientation", 0);	
	
		 				// We change the layer now
		 		        cb.saveState();
		 		        try {		 		            
		 		            PdfGState gstate = new PdfGState();
		 		           float alpha = 1 - (p.getInt("logo_translucent", 50)/100f);		 		             
		 		            gstate.setFillOpacity(alpha);
		 		            gstate.setStrokeOpacity(alpha);		 		            
		 		            cb.setGState(gstate);
		 		            
		 		            float x,y;
		 		            
		 		            float pageWidth = document.getPageSize().getWidth();
		 		            float pageHeight = document.getPageSize().getHeight();
		 		            float imageWidth = img.getWidth();
		 		            float imageHeight = img.getHeight();
		 		            
		 		            switch (orientation) {		 		            	
							default:
		 		            	x = (pageWidth - imageWidth) / 2;
		 		            	y = (pageHeight - imageHeight) / 2;
		 		            	break;
		 					case 1: //Top
		 		            	x = (pageWidth - imageWidth) / 2;
		 		            	y = (pageHeight - imageHeight);
		 		            	break;
		 					case 2: //Top right
		 		            	x = (pageWidth - imageWidth);
		 		            	y = (pageHeight - imageHeight);
		 		            	break;
		 					case 3: //Right
		 		            	x = (pageWidth - imageWidth);
		 		            	y = (pageHeight - imageHeight) / 2;
		 		            	break;
		 					case 4: //Bottom right
		 		            	x = (pageWidth - imageWidth);
		 		            	y = 0;
		 		            	break;
		 					case 5: //Bottom
		 		            	x = (pageWidth - imageWidth) / 2;
		 		            	y = 0;
		 		            	break;
		 					case 6: //Bottom left
		 		            	x = 0;
		 		            	y = 0;
		 		            	break;
		 					case 7: //Left
		 		            	x = 0;
		 		            	y = (pageHeight - imageHeight) / 2;
		 		            	break;
		 					case 8: //Top left
		 		            	x = 0;
		 		            	y = (pageHeight - imageHeight);
		 		            	break;
		 					}
						
		 		            
		 		            img.setAbsolutePosition(x,y);
		 		           cb.addImage(img);
		 		        }
						catch (Exception e) {				
							e.printStackTrace();
		
						}
						finally{
							cb.restoreState();
						}
					}
				}	
			}
			
		}

		PdfPageEventHelper ppeh = new SidHuvudOchFot(ps);
		return ppeh;
	}

	/**
	 * Writes each table of ps in order, with no forced page breaks. Each table is preceded by its
	 * header, indented 57 points, and a small spacer. The tables keep iText's default width of 80
	 * percent.
	 */
	public static void generatePdf(ProjektSammanstallning ps, File outputFile) {
		int marginLeft = 10;
		int marginRight = 10;
		int marginTop = 10;
		int marginBottom = 10;
		Document document = new Document(PageSize.A4, marginLeft, marginRight, marginTop, marginBottom);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(outputFile);
			PdfWriter w = PdfWriter.getInstance(document, fos);

			PdfPageEventHelper ppeh = getPPEH(ps);
			w.setPageEvent(ppeh);
			document.open();

			float flyttaInRubrik = 57;
			// With no tables only open and close happen, and any failure that causes is handled by
			// the catch clauses below.
			for (int i = 0; i < ps.getNumberOfPsiTabells(); i++) {
				PsiTabell psiTabell = ps.getPsiTabell(i);
				Paragraph t_0 = transformToParagraph(psiTabell.getPsiTabellHeader());
				t_0.setIndentationLeft(flyttaInRubrik);
				t_0.setAlignment(Element.ALIGN_LEFT);
				document.add(t_0);
				PsiTabellObject psiTabellHeader = new PsiTabellObjectImpl("  ", 6, TextSetting.ORDINARY);
				document.add(transformToParagraph(psiTabellHeader));
				document.add(transformToPdfPTable(psiTabell));
			}

			document.close();
		} catch (DocumentException ex) {
			Logger.getLogger(OutputGenerator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (FileNotFoundException ex) {
			Logger.getLogger(OutputGenerator.class.getName()).log(Level.SEVERE, null, ex);
		} finally {
			closeQuietly(fos);
		}
	}

	/**
	 * The column count comes from pt. PdfPTable rejects zero columns, so an empty table definition
	 * throws here.
	 */
	private static PdfPTable transformToPdfPTable(PsiTabell pt) {
		PdfPTable ppt = new PdfPTable(pt.getNumnberOfColums());
		int[] w = new int[pt.getNumnberOfColums()];
		for (int i = 0; i < w.length; i++) {
			// The widths are relative. Spacings 1, 2, 1 give columns of 25, 50 and 25 percent of
			// the table width.
			w[i] = pt.getPsiTabellColumnSpacing().getSpacing(i);
		}
		try {
			ppt.setWidths(w);
		} catch (DocumentException ex) {
			Logger.getLogger(OutputGenerator.class.getName()).log(Level.SEVERE, null, ex);
		}

		for (int row = 0; row < pt.getNumberOfRows(); row++) {
			for (int col = 0; col < pt.getNumnberOfColums(); col++) {
				// getCellObject takes the column first and then the row. Cells are added row by
				// row, left to right, matching how PdfPTable fills its grid.
				ppt.addCell(transformToParagraph(pt.getCellObject(col, row)));
			}
			ppt.completeRow();
		}

		return ppt;
	}

	/**
	 * The font is chosen from the object's size and style; the face is always Times and the colour
	 * black. The same paragraph serves as a body line or as a table cell's content.
	 */
	private static Paragraph transformToParagraph(PsiTabellObject pto) {
		String fontName = "Times";
		float fontSize = pto.getTextSize();
		int fontStyle = getFontStyle(pto.getTextSetting());
		Font font = FontFactory.getFont(fontName, fontSize, fontStyle, BaseColor.BLACK);
		String message = pto.getText();
		Paragraph p = new Paragraph(message, font);
		return p;
	}

	/**
	 * Returns normal weight if any setting is ORDINARY, otherwise bold. An empty array therefore
	 * gives bold, and a null array throws NullPointerException in the loop.
	 */
	private static int getFontStyle(TextSetting[] textSettings) {

		boolean ordinaryFound = false;

		for (TextSetting ts : textSettings) {
			if (ts == TextSetting.ORDINARY) {
				ordinaryFound = true;
			}
		}

		return ordinaryFound ? Font.NORMAL : Font.BOLD;

	}

	/**
	 * Prints a default Paper as XML with the same aliases, which shows the element layout that the
	 * reading overloads expect.
	 */
	public static void main(String... arg) {
		String s = stream.toXML(new Paper());
		System.out.println(s);

	}

	/**
	 * The header and footer come from the layout itself. Each DirectContent in p.header or
	 * p.footer draws itself at the top or bottom and receives the project and output file. The
	 * helper adds the counter and the logo after the footer.
	 */
	private static PdfPageEventHelper buildPageEventHelper(final Paper p,
			final Projekt proj, final File outFile) {
		return new PdfPageEventHelper() {

			PdfContentByte cb;
			// we will put the final number of pages in a template
			BaseFont bf = null;
			PdfTemplate nPages;

			// we override the onOpenDocument method
			public void onOpenDocument(PdfWriter writer, Document document) {
				try {
					bf = BaseFont.createFont(BaseFont.HELVETICA,
							BaseFont.WINANSI, false);
					cb = writer.getDirectContent();
					nPages = writer.getDirectContent().createTemplate(100, 100);
					nPages.setBoundingBox(new Rectangle(-20, -20, 100, 100));
				} catch (DocumentException de) {
				} catch (IOException ioe) {
				}
			}

			// we override the onStartPage method
			public void onStartPage(PdfWriter writer, Document document) {
				// The font is set before the header items run, so items that draw text without
				// choosing a font get Helvetica at 10.
				cb.setFontAndSize(bf, 10);

				for (DirectContent dc : p.header) {
					dc.addContent(document, proj, cb, VerticalAlignment.Top,
							outFile);
				}
			}

			public void onEndPage(PdfWriter writer, Document document) {

				cb.setFontAndSize(bf, 10);
				for (DirectContent dc : p.footer) {
					dc.addContent(document, proj, cb, VerticalAlignment.Bottom,
							outFile);
				}

				String text = "Sida " + writer.getPageNumber() + " av ";
				float textSize = bf.getWidthPoint(text, 10);
				// The counter sits 20 points in from the right and 30 points up, further in than
				// in the other helpers.
				float textBaseX = document.getPageSize().getWidth() - 20;
				float textBaseY = 30;
				float adjust = bf.getWidthPoint("00", 10);

				cb.beginText();
				cb.setTextMatrix(textBaseX - textSize - adjust, textBaseY);
				cb.showText(text);
				cb.endText();

				cb.addTemplate(nPages, textBaseX - adjust, textBaseY);
				// Drawn after the footer items and the counter, so the logo lies on top of them.
				addLogo(document);
			}

			// we override the onCloseDocument method
			public void onCloseDocument(PdfWriter writer, Document document) {
				nPages.beginText();
				try {
					nPages.setFontAndSize(bf, 10);
				} catch (Exception e) {
					Logger.getLogger(this.getClass().toString()).severe(
							e.toString());
				}
				nPages.setTextMatrix(0, 0);
				nPages.showText(Integer.toString(writer.getPageNumber() - 1));
				nPages.endText();
			}

			private void addLogo(Document document) {

				// Inside this method p is the Preferences node, which hides the Paper parameter p
				// of the enclosing method.
				Preferences p = Preferences.userNodeForPackage(eKalkyl.class);

				if (p.getBoolean("logo_printpicture", false)) {

					Image img;

					try {
						img = Image.getInstance(p.get("logo_filename", null));
					} catch (Exception e) {

						e.printStackTrace();
						img = null;
					}

					if (img != null) {

						int orientation = p.getInt("logo_orientation", 0);

						// We change the layer now
						cb.saveState();
						try {
							PdfGState gstate = new PdfGState();
							// Default 50 gives half opacity. The setting is read again on every
							// page, so a change during writing affects later pages.
							float alpha = 1 - (p.getInt("logo_translucent", 50) / 100f);
							gstate.setFillOpacity(alpha);
							gstate.setStrokeOpacity(alpha);
							cb.setGState(gstate);

							float x, y;

							float pageWidth = document.getPageSize().getWidth();
							float pageHeight = document.getPageSize()
									.getHeight();
							float imageWidth = img.getWidth();
							float imageHeight = img.getHeight();

							switch (orientation) {
							default:
								x = (pageWidth - imageWidth) / 2;
								y = (pageHeight - imageHeight) / 2;
								break;
							case 1: // Top
								x = (pageWidth - imageWidth) / 2;
								y = (pageHeight - imageHeight);
								break;
							case 2: // Top right
								x = (pageWidth - imageWidth);
								y = (pageHeight - imageHeight);
								break;
							case 3: // Right
								x = (pageWidth - imageWidth);
								y = (pageHeight - imageHeight) / 2;
								break;
							case 4: // Bottom right
								x = (pageWidth - imageWidth);
								y = 0;
								break;
							case 5: // Bottom
								x = (pageWidth - imageWidth) / 2;
								y = 0;
								break;
							case 6: // Bottom left
								x = 0;
								y = 0;
								break;
							case 7: // Left
								x = 0;
								y = (pageHeight - imageHeight) / 2;
								break;
							case 8: // Top left
								x = 0;
								y = (pageHeight - imageHeight);
								break;
							}

							// The position comes from the orientation switch above and is in
							// points from the bottom-left corner.
							img.setAbsolutePosition(x, y);
							cb.addImage(img);
						} catch (Exception e) {
							e.printStackTrace();

						} finally {
							cb.restoreState();
						}
					}
				}
			}
		};
	}


	/**
	 * Writes fixed literal strings into the document information. It must run before
	 * document.open(), where generatePdf(Paper) calls it.
	 */
	private static void initDocument(Document document) {
		document.addTitle("Title");
		document.addSubject("Subject");
		document.addKeywords("Keywords");
		document.addCreator("Creator");
		document.addAuthor("Author");
	}

	/**
	 * Same page structure as the EgenKontroll version, with the same two-table requirement on page
	 * 0. The differences are a 10-point bottom margin and the EgenKontroll_Avancerad header and
	 * footer.
	 */
	public static void genereatePdf(EgenKontroll_Avancerad ek, File file)  {
		int marginLeft = 10;
		int marginRight = 10;
		int marginTop = 10;
		int marginBottom = 10;
		Document document = new Document(PageSize.A4, marginLeft, marginRight, marginTop, marginBottom);
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(file);
			PdfWriter w = PdfWriter.getInstance(document, fos);

			PdfPageEventHelper ppeh = getPPEH(ek);
			w.setPageEvent(ppeh);
			document.open();

			float flyttaInRubrik = 0;
			float tablewidth = 90;
			// Needs ek.getTabell(0) to hold at least two tables. A shorter Vector throws from get
			// and the exception propagates.
			PsiTabell psiTabell = ek.getTabell(0).get(0);
			Paragraph t_0 = transformToParagraph(psiTabell.getPsiTabellHeader());
			t_0.setIndentationLeft(flyttaInRubrik);
			t_0.setAlignment(Element.ALIGN_CENTER);
			document.add(t_0);
			
			PsiTabellObject psiTabellHeader = new PsiTabellObjectImpl("  ", 6, TextSetting.ORDINARY);
			document.add(transformToParagraph(psiTabellHeader));
			PdfPTable ppt = transformToPdfPTable(psiTabell);
			ppt.setWidthPercentage(tablewidth);
			ppt.setSpacingAfter(450f);
			ppt.setSpacingBefore(80f);
			document.add(ppt);
			psiTabell = ek.getTabell(0).get(1);
			psiTabellHeader = new PsiTabellObjectImpl("  ", 6, TextSetting.ORDINARY);
			document.add(transformToParagraph(psiTabellHeader));
			ppt = transformToPdfPTable(psiTabell);
			ppt.setWidthPercentage(tablewidth);
			document.add(ppt);			
			// ------------------------- end first page -----------------------------------
			
			//Time to add the logo
			addLogo(document, w.getDirectContent());
			
			for (int i = 1; i < ek.getNumberOfpages(); i++) {
				document.newPage();
				Vector<PsiTabell> tabell = ek.getTabell(i);
				int k = 0;
				for ( PsiTabell ptab : tabell) {
					k++;
					PsiTabellObject psiTabellHeader1 = ptab.getPsiTabellHeader();
					// From the second table on a page, the header size is set to 4.
					if (k > 1) {
						psiTabellHeader1.setTextSize(4);
					}
					t_0 = transformToParagraph(psiTabellHeader1);
					t_0.setIndentationLeft(29f);
					t_0.setAlignment(Element.ALIGN_LEFT);
					document.add(t_0);
					psiTabellHeader = new PsiTabellObjectImpl("  ", 6, TextSetting.ORDINARY);
					document.add(transformToParagraph(psiTabellHeader));
					ppt = transformToPdfPTable(ptab);
					ppt.setWidthPercentage(tablewidth);
					document.add(ppt);
				}
			}

			document.close();
			
		} catch (DocumentException ex) {
			Logger.getLogger(OutputGenerator.class.getName()).log(Level.SEVERE, null, ex);
		} catch (FileNotFoundException ex) {
			Logger.getLogger(OutputGenerator.class.getName()).log(Level.SEVERE, null, ex);
		} finally {
			closeQuietly(fos);
		}
	}

	/**
	 * A null stream means the FileOutputStream constructor failed, so there is nothing to close. A
	 * failure while closing is logged only at FINE and never rethrown.
	 */
	private static void closeQuietly(FileOutputStream fos) {
		if (fos == null) {
			return;
		}
		try {
			fos.close();
		} catch (IOException ex) {
			Logger.getLogger(OutputGenerator.class.getName()).log(Level.FINE, null, ex);
		}
	}

}
