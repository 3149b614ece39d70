package SVP.Tools;

/**
 * Enum fuer Programmfunktionen
 *
 */
public enum SVPFunktion
{    
        /**
         * Funktionen die aufgerufen werden können
         */
        SVP_DOSB_EXPORT_IMPORT_ERSTBEFUELLUNG(0),
        SVP_URKUNDENNR_ERFASSEN(1),
        SVP_PRUEFER_BEARBEITEN(2);
        
    /**
     * Id der Funktion, unter der sie gespeichert wird
     */
    private int id;

    /**
     * Konstruktor
     * @param id Id der Funktion, unter der sie gespeichert wird
     */
    SVPFunktion(int id) {
            // The ids appear in feld1 of the license file, so they must stay stable and unique;
            // getById returns the first match.
            this.id = id;
    }

    /** 
     * Getter fuer die Id
     * @return Id der Funktion
     */
    public int getId()
    {
        return id;
    }

    /**
     * Gibt die Funktion zu der Id zurueck
     * @param id Id der gesuchten Funktion
     * @return gesuchte Funktion, kann null sein
     */
    public static SVPFunktion getById(int id)
    {
        for (SVPFunktion f : values())
        {
            if (f.getId() == id)
            {
                return f;
            }
        }
        // read adds this null to the lock list as it is.
        return null;
    }

}
