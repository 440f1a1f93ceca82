/*
 * Lets callers choose how a row's unit text is derived, given its project.
 */
package se.norvetra.datastructures.kalkylering;

public interface RowHandlerStrategy {

    /**
     * Returnerar enhetstexten(kvm/löpm...) för rad.
     */
    String getEnhetFromRow(RadStruct rad, ProjektInfo projekt);
}
