package se.norvetra.gui;

/**
 * Projektets tillägg (kategorierna Objekt och Ort) som kryssrutor. Ett ikryssat tillägg gäller
 * hela projektet; FilePanel uppdaterar sin sammanställning när valet ändras.
 */
public class Tillagg extends TillaggJTable {

    private static final long serialVersionUID = 1L;
    private final FilePanel filePanel;

    public Tillagg() {
        this(null);
    }

    public Tillagg(FilePanel filePanel) {
        this.filePanel = filePanel;
    }

    @Override
    protected void tillaggChanged() {
        if (filePanel != null) {
            filePanel.updateSammanställning();
        }
    }
}
