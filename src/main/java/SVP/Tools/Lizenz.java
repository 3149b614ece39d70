package SVP.Tools;

import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.TeilnehmerManager;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;

import java.awt.Component;
import java.io.File;
import java.io.FileNotFoundException;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Scanner;
import java.util.StringTokenizer;
import java.util.zip.DataFormatException;

/**
 * Klasse zum Einlesen der Lizenz
 */
public abstract class Lizenz
{
	/**
	 * Enum für die Institutionen, welche eine Lizenz benutzen können
	 */
	public static enum INSTITUTION
	{
        /**
         * The order matters: read selects the institution by ordinal from the license, not by
         * dosbKey.
         */
        VEREIN("Verein", 'A'),
        SCHULE("Schule", 'B'),
        BUNDESWEHR("Bundeswehr", 'C'),
        FEUERWEHR("Feuerwehr", 'D'),
        POLIZEI("Polizei", 'E'),
        BUNDESPOLIZEI("Bundespolizei", 'F'),
        BETRIEBSSPORT("Betriebssport", 'G'),
        SPORTBEREICH("Sportbereich", 'H'),
        SONSTIGE("Sonstige", 'I');
		
		/**
		 * String, der das Objekt in der Oberfläche später darstellen kann
		 */
		private String displayString;
		/**
		 * Char für die Kommunikation mit dem DOSB
		 */
		private char dosbKey;
		
		/**
		 * Konstruktor der Klasse
		 * @param displayString  String, der das Objekt in der Oberfläche später darstellen kann
		 * @param dosbKey  Char für die Kommunikation mit dem DOSB
		 */
		private INSTITUTION(String displayString, char dosbKey)
		{
			this.displayString = displayString;
			this.dosbKey = dosbKey;
		}
		
		/**
		 * Getter für das DisplayString-Attribut
		 * @return ein String
		 */
		public String getDisplayString() 
		{
			return displayString;
		}
		
		/**
		 * Getter für das DosbKey-Attribut
		 * @return ein char
		 */
		public char getDosbKey() 
		{
			return dosbKey;
		}
		
		/**
		 * Funktion zum Zurückgeben eines INSTITUTION-Objektes anhand eines char
		 * @param key  char, anhand dessen man das INSTITUTION-Objekt zurückgeben will
		 * @return das passende INSTITUTION-Objekt
		 */
		public static INSTITUTION getByDosbKey(char key)
		{
			// Returns null for a key that belongs to no institution.
			for (INSTITUTION institution : values())
			{
				if (institution.getDosbKey() == key)
				{
					return institution;
				}
			}
			return null;
		}
	};
	
	/**
	 * Int-Konstante
	 */
    public static final int UNGUELTIGE_LIZENZ = 1001;
    /**
     * Int-Konstante
     */
    public static final int UNREGISTRIERTE_TESTLIZENZ = 1978;
    /**
     * Int-Konstante
     */
    public static final int REGISTRIERTE_TESTLIZENZ = 6551;
    /**
     * Int-Konstante
     */
    public static final int EINZELLIZENZ = 1056;
    /**
     * Int-Konstante
     */
    public static final int MEHRFACHLIZENZ = 5341;
    
    /**
     * String für die Kundennummer
     */
    private static String kundenNr;
    /**
     * String für den Namen des Lizenznehmers
     */
    private static String lizenznehmer;
    /**
     * String für den langen Namen des Lizenznehmers
     */
    private static String lizenznehmerLang;
    /**
     * String für die Strasse
     */
    private static String strasse;
    /**
     * Int für die Postleitzahl
     */
    private static int plz;
    /**
     * String für den Ort
     */
    private static String ort;
    /**
     * Int für die maximale Teilnehmerzahl, für die die Lizenz gilt
     */
    private static int maxTeilnehmerZahl;
    /**
     * Int für den Lizenztyp
     */
    private static int lizenzTyp;
    /**
     * Long für das Ablaufdatum der Lizenz
     */
    private static long longAblaufdatum;
    /**
     * Date für das Ablaufdatum der Lizenz
     */
    private static Date ablaufdatum;
    /**
     * INSTITUTION-Attribut für die Art der Kunden
     */
    private static INSTITUTION kundenArt;
    /**
     * String für ein freies Feld
     */
    private static String feld1;
    /**
     * String für ein freies Feld
     */
    private static String feld2;
    /**
     * String für ein freies Feld
     */
    private static String feld3;
    /**
     * String für ein freies Feld
     */
    private static String feld4;

    /**
     * Liste der durch die Lizenz freigeschalteten Funktionsschlüssel
     */
    private static ArrayList<String> keys;

    /**
     * Attribut für die gesperrten Funktionen
     */
    private static List<SVPFunktion> gesperrteFunktionen;
    
    /**
     * Funktion zum Einlesen der Lizenzdatei
     * @param licenseFile  File-Objekt, welches die Lizenzdatei beinhaltet
     * @throws FileNotFoundException wenn beim Einlesen ein Fehler auftaucht
     * @throws DataFormatException wenn beim Einlesen ein Fehler auftaucht
     */
    public static void read(File licenseFile) throws FileNotFoundException, DataFormatException
    {
    	if (licenseFile != null)
    	{
   	        // Lines are joined without separator, so line breaks inside the license text carry no
   	        // meaning.
   	        Scanner sc = new Scanner(licenseFile);
	        String content = "";

	        while (sc.hasNextLine())
	        {
	            content += sc.nextLine();
	        }
	        sc.close();

	        String decrypted = entschluesseln(content);

	        StringTokenizer st = new StringTokenizer(decrypted, "#");
	        // StringTokenizer skips empty tokens, so "a##b" gives two tokens; every field must be
	        // non-empty, and "leer" marks an unused feld1.
	        if (st.countTokens() != 14)
	        {
	            throw new DataFormatException("Die Parameterzahl ist nicht gültig");
	        }
	        
	        kundenNr = st.nextToken();
	        lizenznehmer = st.nextToken();
	        lizenznehmerLang = st.nextToken();
	        strasse = st.nextToken();
	        // Non-numeric fields throw NumberFormatException, not DataFormatException.
	        plz = Integer.parseInt(st.nextToken());
	        ort = st.nextToken();
	        maxTeilnehmerZahl = Integer.parseInt(st.nextToken());
	        longAblaufdatum = Long.parseLong(st.nextToken());
	        // -1 means no expiry; ablaufdatum then keeps its previous value, null if never set.
	        if (longAblaufdatum != -1)
	        {
		        ablaufdatum = new Date(longAblaufdatum);
	        }
	        lizenzTyp = Integer.parseInt(st.nextToken());
	        // Index by ordinal; a value outside 0 to 8 throws ArrayIndexOutOfBoundsException.
	        kundenArt = Lizenz.INSTITUTION.values()[Integer.parseInt(st.nextToken())];
	        feld1 = st.nextToken();
	        feld2 = st.nextToken();
	        feld3 = st.nextToken();
	        feld4 = st.nextToken();
    	}
    	else
    	{
    		// Without a file only these fields are set; the others keep values from an earlier
    		// read.
    		lizenznehmer = "Unregistrierte Testversion";
            maxTeilnehmerZahl = 10;
            longAblaufdatum = -1;
            lizenzTyp = Lizenz.UNREGISTRIERTE_TESTLIZENZ;
    	}
        // && binds tighter than ||: invalid when expired, or when the database is set up and holds
        // more participants than allowed.
        if (getLongAblaufDatum() != -1 && System.currentTimeMillis() > getLongAblaufDatum()
        		|| (HibernateUtil.isSetup() && TeilnehmerManager.getTeilnehmerCount() > Lizenz.getMaxTeilnehmerzahl()))
        {
            lizenzTyp = Lizenz.UNGUELTIGE_LIZENZ;
        }

        // keys is rebuilt on each call; an unknown type, like an invalid one, enables nothing.
        keys = new ArrayList<>();
        switch (lizenzTyp)
        {
            case Lizenz.UNGUELTIGE_LIZENZ:
            {
                break;
            }
            case Lizenz.UNREGISTRIERTE_TESTLIZENZ:
            {
                keys.add("SVP.TEILNEHMER.ANLEGEN");
                keys.add("SVP.DISZIPLIN.ANLEGEN");
                keys.add("SVP.BERICHTE");
                keys.add("SVP.GLOBALEBEARBEITUNG");
                break;
            }
            case Lizenz.REGISTRIERTE_TESTLIZENZ:
            {
                keys.add("SVP.TEILNEHMER.ANLEGEN");
                keys.add("SVP.DISZIPLIN.ANLEGEN");
                keys.add("SVP.BERICHTE");
                keys.add("SVP.GLOBALEBEARBEITUNG");
                break;
            }
            case Lizenz.EINZELLIZENZ:
            {
                keys.add("SVP.TEILNEHMER.ANLEGEN");
                keys.add("SVP.DISZIPLIN.ANLEGEN");
                keys.add("SVP.BERICHTE");
                keys.add("SVP.GLOBALEBEARBEITUNG");
                break;
            }
            case Lizenz.MEHRFACHLIZENZ:
            {
                keys.add("SVP.TEILNEHMER.ANLEGEN");
                keys.add("SVP.DISZIPLIN.ANLEGEN");
                keys.add("SVP.BERICHTE");
                keys.add("SVP.GLOBALEBEARBEITUNG");
                keys.add("SVP.GLOBALEBEARBEITUNG.GESAMTEXPORT");
                keys.add("SVP.GLOBALEBEARBEITUNG.GESAMTIMPORT");
                keys.add("SVP.DATENQUELLE.NETZWERKSPEICHERUNG");
                break;
            }
        }

        gesperrteFunktionen = new ArrayList<>();

        // feld1 holds function ids separated by '/', e.g. "0/2" locks the functions with ids 0 and
        // 2.
        if (feld1 != null && !feld1.equals("leer"))
        {
            String[] ids = feld1.split("/");
            for (String idStr : ids)
            {
                int id = Integer.parseInt(idStr);
                // Unknown ids add null to the list.
                gesperrteFunktionen.add(SVPFunktion.getById(id));
            }
        }
    }
    
    /**
     * Hilfsfunktion zum Entschlüsseln der Lizenzdatei
     * @param chiffre Der verschlüsselte Inhalt der Lizenzdatei
     * @return Der entschlüsselte Inhalt
     */
    private static String entschluesseln(String chiffre)
    {
        // Tokens are separated by '-'; each becomes a number m = (N - token)^E mod N.
        StringTokenizer st = new StringTokenizer(chiffre, "-");
        StringBuilder erg = new StringBuilder();
        while (st.hasMoreTokens())
        {
            BigInteger c = (Data.LIZENZ_N.subtract(new BigInteger( st.nextToken())));
            BigInteger m = c.modPow(Data.LIZENZ_E, Data.LIZENZ_N);
            String tmp = m.toString();
            int textLength = tmp.length();
            // Pad with leading zeros to a multiple of three digits, since BigInteger drops them.
            while (textLength % 3 != 0)
            {
                tmp = ( "0" + tmp);
                textLength++;
            }
            // Each three-digit group is one character code, e.g. m = 72101 becomes "072101", codes
            // 72 and 101.
            for (int i = 0; i < textLength / 3; i++)
            {
                int val = Integer.parseInt(tmp.substring(i * 3, (i + 1) * 3));
                erg.append((char) val);
            }
        }
        // trim removes characters up to and including space at both ends.
        return (erg.toString().trim());
    }
    
    /**
     * Prüft ob eine Funktion durch die Lizenz freigeschaltet ist
     * @param key Name der Funktion
     * @return True, wenn die Funktion durch die Lizenz freigeschaltet ist
     */
    public static boolean hatFunktion(String key)
    {
        // read must have run first; before that keys is null.
        return keys.contains(key);
        
    }

    /**
     * Getter für Das Kundennr-Attribut
     * @return ein String
     */
    public static String getKundenNr()
    {
        return kundenNr;
    }

    /**
     * Getter für Das Lizenznehmer-Attribut
     * @return ein String
     */
    public static String getLizenznehmer()
    {
        return lizenznehmer;
    }
    
    /**
     * Getter für Das LizenznehmerLang-Attribut
     * @return ein String
     */
    public static String getLizenznehmerLang()
    {
        return lizenznehmerLang;
    }

    /**
     * Getter für Das Strasse-Attribut
     * @return ein String
     */
    public static String getStrasse()
    {
        return strasse;
    }

    /**
     * Getter für Das Plz-Attribut
     * @return ein int
     */
    public static int getPlz()
    {
        return plz;
    }

    /**
     * Getter für Das Ort-Attribut
     * @return ein String
     */
    public static String getOrt()
    {
        return ort;
    }

    /**
     * Getter für Das MaxTeilnehmerzahl-Attribut
     * @return ein int
     */
    public static int getMaxTeilnehmerzahl()
    {
        return maxTeilnehmerZahl;
    }

    /**
     * Getter für Das LizenzTyp-Attribut
     * @return ein int
     */
    public static int getLizenzTyp()
    {
        return lizenzTyp;
    }

    /**
     * Getter für Das LongAblaufDatum-Attribut
     * @return ein long
     */
    public static long getLongAblaufDatum()
    {
        return longAblaufdatum;
    }

    /**
     * Getter für Das AblaufDatum-Attribut
     * @return ein Date-Objekt
     */
    public static Date getAblaufDatum()
    {
        return ablaufdatum;
    }

    /**
     * Getter für Das KundenArt-Attribut
     * @return ein INSTITUTION-Objekt
     */
    public static INSTITUTION getKundenArt()
    {
        return kundenArt;
    }

    /**
     * Getter für Das Feld1-Attribut
     * @return ein String
     */
    public static String getFeld1()
    {
        return feld1;
    }

    /**
     * Getter für Das Feld2-Attribut
     * @return ein String
     */
    public static String getFeld2()
    {
        return feld2;
    }

    /**
     * Getter für Das Feld3-Attribut
     * @return ein String
     */
    public static String getFeld3()
    {
        return feld3;
    }

    /**
     * Getter für Das Feld4-Attribut
     * @return ein String
     */
    public static String getFeld4()
    {
        return feld4;
    }
    
    /**
     * Getter für die gesperrten Funktionen
     * @return eine Liste an SVPFunktionen
     */
    public static List<SVPFunktion> getGesperrteFunktionen()
    {
        return gesperrteFunktionen;
    }

    /**
     * Prüft ob eine Funktion gesperrt ist, wenn ja, dann wird eine Meldung angezeigt
     * @param parent Elternkomponente für die Meldung
     * @param f Zu prüfende Funktion
     * @return True, wenn Funktion gesperrt ist
     */
    public static boolean hasLockFor(Component parent, SVPFunktion f)
    {
        // Same precondition: gesperrteFunktionen is null before read.
        if ( gesperrteFunktionen.contains( f ))
        {
            Fehlerverarbeitung.showErrorMessage( parent, "Die gewählte Funktion ist über die Lizenzdatei gesperrt worden " +
                    "und kann aus diesem Grund nicht aufgerufen werden.", "Funktion gesperrt" );
            return true;
        }
        return false;
    }
}
