/*
 * Holds one imported person record for the initial-fill preview, with personal data, address,
 * organisation and test results, filled through setters and read back by TableModelErstbefuellung.
 * The setters for geschlecht and Abzeichen filter their input: values they do not recognise are
 * ignored, and the field keeps its previous value, which is '\0' on a new row. isValid decides
 * whether the row has the required identity data. hasPruefung decides whether it carries a usable
 * test result.
 */
package SVP.DOSBExportImport;

import java.util.Date;

public class ImportRowErstbefuellung
{
  private String ID;
  private String Anrede;
  private String Titel;
  private String Vorname;
  private String Name;
  private Date GebDat;
  private String strasse;
  /**
   * Integer rather than int, so a missing postcode can stay null, while the int fields default to
   * 0, which hasPruefung treats as unset.
   */
  private Integer plz;
  private String Ort;
  private int AnzPrf;
  private int Sportjahr;
  private String OrgID;
  private String Organisation;
  private boolean behindert;
  private String Urkundenummer;
  private int schwimmen;
  /**
   * Stays '\0' until setGeschlecht accepts a value; afterwards it only ever holds 'm' or 'w'.
   */
  private char geschlecht;
  /**
   * Holds 'B', 'S' or 'G' once setAbzeichen has mapped a known number, otherwise '\0'.
   */
  private char Abzeichen;



  public String getID()
  {
    return ID;
  }

  public void setID(String iD)
  {
    ID = iD;
  }

  public String getAnrede()
  {
    return Anrede;
  }

  public void setAnrede(String anrede)
  {
    Anrede = anrede;
  }

  public String getTitel()
  {
    return Titel;
  }

  public void setTitel(String titel)
  {
    Titel = titel;
  }

  public String getVorname()
  {
    return Vorname;
  }

  public void setVorname(String vorname)
  {
    Vorname = vorname;
  }

  public String getName()
  {
    return Name;
  }

  public void setName(String name)
  {
    Name = name;
  }

  public Date getGebDat()
  {
    return GebDat;
  }

  public void setGebDat(Date gebDat)
  {
    GebDat = gebDat;
  }

  public String getStrasse()
  {
    return strasse;
  }

  public void setStrasse(String strasse)
  {
    this.strasse = strasse;
  }

  public Integer getPlz()
  {
    return plz;
  }

  public void setPlz(Integer plz)
  {
    this.plz = plz;
  }

  public String getOrt()
  {
    return Ort;
  }

  public void setOrt(String ort)
  {
    Ort = ort;
  }

  public int getAnzPrf()
  {
    return AnzPrf;
  }

  public void setAnzPrf(int anzPrf)
  {
    AnzPrf = anzPrf;
  }

  public int getSportjahr()
  {
    return Sportjahr;
  }

  public void setSportjahr(int sportjahr)
  {
    Sportjahr = sportjahr;
  }

  public String getOrgID()
  {
    return OrgID;
  }

  public void setOrgID(String orgID)
  {
    OrgID = orgID;
  }

  public String getOrganisation()
  {
    return Organisation;
  }

  public void setOrganisation(String organisation)
  {
    Organisation = organisation;
  }

  public boolean isBehindert()
  {
    return behindert;
  }

  public void setBehindert(boolean behindert)
  {
    this.behindert = behindert;
  }

  public String getUrkundenummer()
  {
    return Urkundenummer;
  }

  public void setUrkundenummer(String urkundenummer)
  {
    Urkundenummer = urkundenummer;
  }

  public int getSchwimmen()
  {
    return schwimmen;
  }

  public void setSchwimmen(int schwimmen)
  {
    this.schwimmen = schwimmen;
  }

  public char getGeschlecht()
  {
    return geschlecht;
  }

  public void setGeschlecht(char geschlecht)
  {
    // Upper case is folded to lower case, so 'W' is stored as 'w'. Any other character, such as
    // 'x', is dropped without error, which on a fresh row leaves '\0' and makes isValid return
    // false.
    if (geschlecht == 'M' || geschlecht == 'W' || geschlecht == 'm' || geschlecht == 'w')
      this.geschlecht = Character.toLowerCase(geschlecht);
  }

  public char getAbzeichen()
  {
    return Abzeichen;
  }

  public void setAbzeichen(int abzeichen)
  {
    // Only 1, 2 and 3 are mapped, to 'B', 'S' and 'G'. Any other number leaves the field
    // unchanged, so setAbzeichen(4) on a fresh row keeps '\0'.
    switch(abzeichen)
    {
    case 1:
      Abzeichen = 'B';
      break;
    case 2:
      Abzeichen = 'S';
      break;
    case 3:
      Abzeichen = 'G';
      break;
    }
  }

  /**
   * Declared as Object but returns either the German medal word or null when no Abzeichen is set,
   * which the table shows as an empty cell.
   */
  public Object getAbzeichenString()
  {
    switch(Abzeichen)
    {
    case 'B':
      return "Bronze";
    case 'S':
      return "Silber";
    case 'G':
      return "Gold";
    }
    return null;
  }

  public boolean isValid()
  {
    boolean erg;
    // All five checks must pass, and an empty string counts as missing, just like null.
    erg = ID != null && !ID.isEmpty();
    erg = erg && Vorname != null && !Vorname.isEmpty();
    erg = erg && Name != null && !Name.isEmpty();
    erg = erg && GebDat != null;
    // Comparing only lower case is enough because setGeschlecht stores nothing else.
    erg = erg && (geschlecht == 'm' || geschlecht == 'w');
    return erg;
  }

  public boolean hasPruefung()
  {
    boolean erg;
    erg = AnzPrf != 0;
    erg = erg && Sportjahr != 0;
    // Rows with a Sportjahr before 2013 pass without an Abzeichen; from 2013 on, one of the three
    // letters is required. For example, AnzPrf 2, Sportjahr 2015 and Abzeichen '\0' give false.
    erg = erg && (Sportjahr < 2013 || Abzeichen == 'B' || Abzeichen == 'S' || Abzeichen == 'G');
    return erg;
  }
}
