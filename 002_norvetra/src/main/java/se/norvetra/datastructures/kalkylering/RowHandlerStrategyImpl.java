/*
 * Provides BASIC, which takes the unit from the row's dimension. When that unit is missing, or the
 * dimension text is "Enl Ama", it uses the finishing treatment's unit instead, or "<Fel>" when no
 * such treatment exists.
 */
package se.norvetra.datastructures.kalkylering;

public enum RowHandlerStrategyImpl implements RowHandlerStrategy {

    BASIC() {

        @Override
        public String getEnhetFromRow(RadStruct rs, ProjektInfo pi) {
            String ret = rs.getDim().getEnh();
            // The match ignores case, so the "Enl AMA" dimension set by RadHanterare.setDefaults
            // counts.
            if ((ret == null) || (rs.getDim().get_Text().equalsIgnoreCase("Enl Ama"))) {
                Behandling behandling = pi.getDatabaseInstance().getBehandling(BehandlingsTyp.Färdigbehandling, rs);
                if (behandling == null) {
                    ret = "<Fel>";
                } else {
                    ret = behandling.getEnhet();
                }
            }
            return ret;
        }
    };

    @Override
    public abstract String getEnhetFromRow(RadStruct rad, ProjektInfo projekt);
}
