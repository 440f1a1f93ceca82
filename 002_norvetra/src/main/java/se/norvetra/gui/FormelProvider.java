package se.norvetra.gui;

import se.norvetra.datastructures.FormelDim;

/**
 * Ett verktyg för att hantera de olika formelflikarna
 * @see se.norvetra.gui.Fonster
 * @see se.norvetra.gui.Fonster2011
 * @see se.norvetra.gui.StalprofilTab
 */
public interface FormelProvider {
    /**
     * Tillhandahåller en formel enligt bestämda indata
     * @return den specificerade formeln, beroende på indata
     */
    public FormelDim getFormelDim();
    
    /**
     * Ladda in en tidigare inmatad formel i GUI:t
     * @param dim Den formel som ska laddas in
     */
    public void setState(FormelDim dim);
    
    /**
     * Metod som anropas då ok-knappen trycks. Tillåter validering av indata.
     * @return sant om dialogen kan stängas, falskt annars.
     */
    public boolean closeOk();
}
