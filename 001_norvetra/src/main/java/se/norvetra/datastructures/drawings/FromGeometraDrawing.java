/*
 * Pairs a copied Drawing with a measurement taken from a PDF blueprint: painting, description,
 * variables and line lookup go to the copy, while the PDF view shows the measurement. Construction
 * imports the blueprint's PDF into the project and records the file name, project and page.
 * getViewContainer loads that PDF through PDFViewContainerTracker, attaches the measurement and
 * applies the stored zoom, or falls back to a DrawingPanel. PDFTracker events about downloads and
 * missing files update state guarded by protectDIP and ftnsfos, and after dispose the next
 * getViewContainer builds a new controller.
 */
package se.norvetra.datastructures.drawings;

import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.io.File;
import java.io.IOException;
import java.util.Vector;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.SwingUtilities;

import org.icepdf.ri.common.views.painting.core.GeometraCollection;
import org.icepdf.ri.common.views.painting.drawings.GeometraDrawing;

import se.norvetra.datastructures.Drawing;
import se.norvetra.datastructures.DrawingLine;
import se.norvetra.geometra.datastructures.blueprint.IcePDFBlueprint;
import se.norvetra.geometra.datastructures.blueprint.PDFController;
import se.norvetra.geometra.datastructures.blueprint.PDFLoader;
import se.norvetra.geometra.datastructures.core.BlueprintImpl;
import se.norvetra.geometra.datastructures.drawings.GeometraDrawingImpl;
import se.norvetra.geometra.datastructures.drawings.SquareDrawing;
import se.norvetra.gui.DialogCreator;
import se.norvetra.gui.DrawingPanel;
import se.norvetra.parser2.Function;
import se.norvetra.util.pdf.file_network_tracking.EkalkylPDFConfiguration;
import se.norvetra.util.pdf.file_network_tracking.PDFTracker;
import se.norvetra.util.pdf.file_network_tracking.PDFTrackerListener;
import se.norvetra.util.pdf.file_network_tracking.PDFTrackerListenerEvent;

public class FromGeometraDrawing extends Drawing implements PDFTrackerListener {
  
  /**
   * myDrawing receives all Drawing calls, and gdi is the measurement that is drawn on the PDF
   * page.
   */
  private final Drawing myDrawing;
  private final GeometraDrawingImpl gdi;
  
  String getProjectName() {
    return projectName;
  }
  
  String getPdfName() {
    return pdfName;
  }
  private String projectName;
  private String pdfName;
  private int page_number;

  /**
   * clone constructor
   */
  private FromGeometraDrawing(FromGeometraDrawing fgd) throws CloneNotSupportedException {

    // The drawing is copied and the measurement cloned, so the two instances do not share them.
    myDrawing = fgd.myDrawing.copy();
    gdi = (EkalkylSquareDrawing) fgd.gdi.clone();
    my_zoom = new Float(fgd.my_zoom);
    page_number = new Integer(fgd.page_number);
    pdfName = new String(fgd.pdfName);
    projectName = new String(fgd.projectName);
  }

  public FromGeometraDrawing() {
    myDrawing = null;
    gdi = null;
  }

  /**
   * importPDFfileToProject sets pdfName from the imported file. The blueprint is the grandparent
   * of sqd, so page_number is the index of sqd's parent page in it. The measurement is rebuilt
   * from sqd with its 2D and 3D labels hidden.
   */
  public FromGeometraDrawing(Drawing drawing, SquareDrawing sqd, String projectName) {
    myDrawing = drawing.copy();
    final BlueprintImpl bpi = (BlueprintImpl) sqd.getParent().getParent();
    importPDFfileToProject(bpi.getFilePath(), projectName);
    this.projectName = projectName;
    page_number = sqd.getParent().getParent().indexOf(sqd.getParent());
    
    gdi = new EkalkylSquareDrawing(sqd);
    gdi.setThreeDimensionsVisible(false);
    gdi.setTwoDimensionsVisible(false);
  }

  @Override
  public Vector<Function> getVariables() {
    return myDrawing.getVariables();
  }

  @Override
  public Drawing copy() {
    // The no-argument constructor leaves gdi null, so copy throws UnsupportedOperationException
    // for such an instance, just as it does when cloning fails.
    if (gdi instanceof EkalkylSquareDrawing) {
      try {
        return new FromGeometraDrawing(this);
      } catch (CloneNotSupportedException ex) {
        Logger.getLogger(FromGeometraDrawing.class.getName()).log(Level.SEVERE, null, ex);
        System.out.println(ex);
        throw new UnsupportedOperationException("Not yet implemented");
      }
    } else {
      throw new UnsupportedOperationException("Not yet implemented");
    }
  }

  @Override
  public void paintDrawing(Graphics2D g2d, Rectangle constraints) {
    myDrawing.paintDrawing(g2d, constraints);
  }

  @Override
  public String getDescription() {
    return myDrawing.getDescription();
  }

  @Override
  public DrawingLine getLine(Point2D p) {
    return myDrawing.getLine(p);
  }
  private transient Container viewContainer = null;
  private transient PDFController pDFController = null;
  private transient DrawingPanel dp = null;

  @Deprecated
  public Container getViewContainer_old(Dimension dim) {
    // A cached container only gets its zoom and centring reapplied. Otherwise, a missing file or a
    // running download triggers a download request and falls through to the DrawingPanel, while an
    // existing file is loaded and the measurement is added to page page_number.
    if (viewContainer != null) {
      pDFController.setZoom(my_zoom);
      pDFController.centerViewport(gdi);
      return viewContainer;
    } else if (viewContainer == null) {

      String filepath = getPDFFilePath();
      File pdfFile = new File(filepath);
      synchronized (protectDIP) {
        if (!pdfFile.exists() || downloadingInProgress) {
          PDFTracker pdftracker = PDFTracker.getPDFTracker();
          setDIP_if_DIP_not_true(true);
          pdftracker.tryDownloadPDF(pdfName, projectName, this);
        } else {
          IcePDFBlueprint loadPDF = PDFLoader.loadPDF(pdfFile);
          pDFController = loadPDF.getPDFController();
          pDFController.removeAllListeners();

          viewContainer = pDFController.getViewContainer();
          gdi.init();
          loadPDF.getPage(page_number).addDrawing(gdi);
          gdi.setParent(loadPDF.getPage(page_number));
          viewContainer.setSize(dim);
          pDFController.setZoom(my_zoom);
          pDFController.centerViewport(gdi);

          return viewContainer;
        }
      }
    }

    if (dp != null) {
      dp.setSize(dim);
      return dp;
    } else {
      dp = new DrawingPanel();
      dp.setDrawing(this);
      dp.setSize(dim);
      return dp;
    }
  }

  public synchronized Container getViewContainer(Dimension dim) {
    final PDFViewContainerTracker vcti = PDFViewContainerTracker.getPDFViewContainerTrackerInstance();
    IcePDFBlueprint lipb = vcti.loadIcePdfblueprint(this);
    // When no blueprint is returned, the DrawingPanel below is used instead.
    if (lipb != null) {
      if (pDFController != null) {
        pDFController = null;
      }
      pDFController = lipb.getPDFController();
      viewContainer = pDFController.getViewContainer();
      gdi.init();
      gdi.setVisible(true);
      GeometraCollection<GeometraDrawing> drawings = lipb.getPage(0).getDrawings();
      for (int i = 0; i < drawings.size(); i++) {
        lipb.getPage(0).removeDrawing(drawings.get(i));
      }
      // The measurement goes on page 0 of the loaded blueprint, while the controller is told to
      // show page_number.
      lipb.getPage(0).addDrawing(gdi);
      gdi.setParent(lipb.getPage(0));
      pDFController.setPageNumber(page_number);
      pDFController.removeAllListeners();
      viewContainer.setSize(dim);
      pDFController.setZoom(my_zoom);
      pDFController.centerViewport(gdi);
      // The repaint is queued on the event dispatch thread, so it runs after the size, zoom and
      // centring changes above.
      SwingUtilities.invokeLater(new Runnable() {

        @Override
        public void run() {
          viewContainer.repaint();
        }
      });
      return viewContainer;
    }

    if (dp != null) {
      dp.setSize(dim);
      return dp;
    } else {
      dp = new DrawingPanel();
      dp.setDrawing(this);
      dp.setSize(dim);
      return dp;
    }
  }

  private void importPDFfileToProject(String filePath, String projectName) {
    final PDFTracker pdftracker = PDFTracker.getPDFTracker();
    final File importPDFToProject = pdftracker.importPDFToProject(filePath, projectName);
    // pdfName is taken from the file the tracker returns, not from the source path.
    pdfName = importPDFToProject.getName();
  }
  /**
   * The static jsliderfactor is set before any instance exists, so the starting zoom is 1600 /
   * 1600 = 1.0.
   */
  private float my_zoom = ((float) (1600f)) / jsliderfactor;
  private static transient float jsliderfactor = 1600f;

  /**
   * applies a zoom given as a slider value without storing it
   *
   * @param x
   */
  public void useZoom(int x) {
    // Zoom is the inverse of the slider value: 800 gives 1600 / 800 = 2.0, and 0 gives Infinity
    // because float division does not throw. Unlike setZoom, this keeps nothing, so getZoom and
    // the next view still use the stored zoom.
    float f = jsliderfactor / (x * 1f);
    if (pDFController != null) {
      pDFController.setZoom(f);
    }
  }

  public void setZoom(int x) {
    my_zoom = jsliderfactor / (x * 1f);
    if (pDFController != null) {
      pDFController.setZoom(my_zoom);
    }
  }

  public void centerViewport() {
    if (pDFController != null) {
      pDFController.centerViewport(gdi);
    }
  }

  /**
   *
   * @return the stored zoom as a slider value
   */
  public int getZoom() {
    // Inverts the mapping used by setZoom: a stored zoom of 2.0 gives 1600 / 2.0 = 800, truncated
    // to int.
    return (int) (jsliderfactor / my_zoom);
  }
  
  String getPDFFilePath() {
    return EkalkylPDFConfiguration.getSavePath() + File.separator + projectName + File.separator + pdfName;
  }

  private void fileDownloaded(final PDFTrackerListenerEvent event) {
    synchronized (protectDIP) {
      // Called with false before filedownloaded is set; after that, setDIP_if_DIP_not_true keeps
      // downloadingInProgress false whatever value is passed.
      setDIP_if_DIP_not_true(false);
      filedownloaded = true;
    }
  }
  final Object protectDIP = new Object();
  transient boolean downloadingInProgress = false;
  private transient boolean filedownloaded = false;
  
  /**
   * Once filedownloaded is true, this always clears downloadingInProgress, so a later request for
   * true cannot mark a download as running again.
   */
  void setDIP_if_DIP_not_true(boolean value) {
    synchronized (protectDIP) {
      if (filedownloaded) {
        downloadingInProgress = false;
      } else {
        downloadingInProgress = value;
      }
    }
  }

  private void noSuchFileOnServer(PDFTrackerListenerEvent event) {
    synchronized (ftnsfos) {
      // The file chooser is offered only on the first missing-file event for this instance.
      // Cancelling still uses up that first time; readResolve sets the transient flag again
      // after deserialization.
      if (firstTimeNoSuchFileOnServer) {

        Vector<String> filter = new Vector<String>();
        filter.add("PDF-filter");
        filter.add("pdf");
        File showFileChooser = DialogCreator.showFileChooser("Välj pdf till mätning", filter);
        // A chosen file is imported into the project and replaces pdfName, while cancelling leaves
        // pdfName as it was. An IOException from resolving the path is logged and shown in an
        // error dialog.
        if (showFileChooser != null) {
          try {
            importPDFfileToProject(showFileChooser.getCanonicalPath(), projectName);
          } catch (IOException ex) {
            Logger.getLogger(FromGeometraDrawing.class.getName()).log(Level.SEVERE, null, ex);
            DialogCreator.showError("Det blev fel när du försökte välja en pdf", "Error");
          }
        }

        firstTimeNoSuchFileOnServer = false;
      }
    }

  }
  private final Object ftnsfos = new Object();
  private transient boolean firstTimeNoSuchFileOnServer = true;

  private Object readResolve() {
    firstTimeNoSuchFileOnServer = true;
    return this;
  }

  @Override
  public void wEEEEESomethingHappenedWithTheFileImInterestedIn(PDFTrackerListenerEvent event) {
    // Only these two states are handled, and any other state is ignored.
    if (event.getState() == PDFTrackerListenerEvent.State.NO_SUCH_FILE_ON_SERVER) {
      noSuchFileOnServer(event);
    }
    if (event.getState() == PDFTrackerListenerEvent.State.FILE_DOWNLOADED) {
      fileDownloaded(event);
    }
  }

  /**
   * for the purpose of releasing listeners
   */
  public void dispose() {
    // The DrawingPanel fallback is kept; only the controller is disposed and the container
    // reference dropped.
    if (pDFController != null) {
      pDFController.dispose();
      pDFController = null;
    }
    if (viewContainer != null) {
      viewContainer = null;
    }
  }
}
