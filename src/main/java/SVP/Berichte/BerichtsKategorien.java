/*
 * Groups the Berichte constants into named categories, each holding a fixed array of reports and a
 * display name that toString also returns.
 */
package SVP.Berichte;

public enum BerichtsKategorien
{
    Trainingslisten( "Trainigslisten", new Berichte[] {Berichte.EinzelneDisziplinen, Berichte.HochsprungQuer, Berichte.GesamtuebersichtSchwimmen, Berichte.Gesamtuebersicht12Spalten, Berichte.TrainigslisteTeilnehmerA5AufA4, Berichte.TrainigslisteTeilnehmerA5, Berichte.TrainigslisteTeilnehmerQuer} ),
    Auswertungen( "Auswertungen", new Berichte[] {Berichte.ErledigteGruppen, Berichte.ErgebnisListen, Berichte.ErgebnisListenTeilnehmerA5, Berichte.ErgebnisListenTeilnehmerA5AufA4, Berichte.HistorischeErgebnisse} ),
    Pruefberichte( "Prüfberichte", new Berichte[] {Berichte.GruppenPruefberichtOriginal, Berichte.GruppenPruefberichtNachbildung, Berichte.PruefkarteOriginalA4, Berichte.PruefkarteNachbildungA4, Berichte.PruefkarteFreierEntwurfA4, Berichte.Familiensportabzeichen} ),
    Abschlussberichte( "Abschlussberichte", new Berichte[]{Berichte.UrkundenA5, Berichte.UrkundenRueckseite, Berichte.Abschlussbericht, Berichte.BestenlisteNachAlter, Berichte.BestenlisteNachAltersgruppen} ),
    StandardListen( "Standard-Listen", new Berichte[]{Berichte.Teilnehmerliste, Berichte.TeilnehmerlisteQuer} ),
    Vordruck( "Vordruck", new Berichte[]{Berichte.TrainigslisteVordruckA5AufA4, Berichte.TrainigslisteVordruckA5, Berichte.TrainigslisteVordruckQuer}),
    ;
    
    
    
    // EIGENSCHAFTEN
    private final String name;
    /**
     * getBericht indexes into this array in its order, and getBerichte hands out this same array,
     * so writing into it changes the category for every caller.
     */
    private final Berichte[] berichte;
    
    // KONSTRUKTOR
    private BerichtsKategorien( String name, Berichte[] berichte )
    {
        this.name = name;
        this.berichte = berichte;
    }
    
    // GETTER-METHODEN
    public String getName()
    {
        return this.name;
    }
    public Berichte[] getBerichte()
    {
        return this.berichte;
    }
    public Berichte getBericht( int i )
    {
        // Any index outside 0 to length-1 gives null rather than an exception; for Vordruck, which
        // has three reports, getBericht(3) returns null.
        if ( i >= 0 && this.berichte.length > i )
        {
            return this.berichte[i];
        }
        return null;
    }
    
    @Override
    public String toString()
    {
        // Returns the display name, not the constant name, for example "Prüfberichte" for
        // Pruefberichte.
        return this.name;
    }
}
