/*
 * Collects the choices made during installation in plain fields, which callers fill through the
 * setters before calling datenVerarbeiten. That method copies the values into the static Data
 * settings and then calls Data.writeSettings. For local storage it can first create an embedded
 * Derby database in the chosen directory, build its tables through DatenbankManager and insert
 * four default values into tblEinstellungen. For network storage it copies the server connection
 * values instead. Contact details are copied for every source type.
 */
package SVP.Installation;

import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Tools.Data;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;

public class InstallationModel {
    
    /**
     * datenVerarbeiten has a branch only for the first two values; 2 and 3 skip both branches, so
     * only the contact details are copied and written.
     */
    public static final int LOKALE_DATENSPEICHERUNG = 0;
    public static final int NETZWERKSPEICHERUNG = 1;
    public static final int INTERNER_VERSAND = 2;
    public static final int EXTERNER_VERSAND = 3;
    
    /**
     * Returns false only when creating or filling the new local database throws. Nothing after
     * that failure runs, so Data.writeSettings is not called, although DQ_TYP and DQ_VERZEICHNIS
     * have already been set in memory. A null or non-numeric port in the network branch makes
     * Integer.parseInt throw NumberFormatException out of this method.
     */
    public boolean datenVerarbeiten(){
        if(this.intDatenquelle == LOKALE_DATENSPEICHERUNG){
            // The literal 0 is the same value as LOKALE_DATENSPEICHERUNG.
            Data.setDQ_TYP(0);
            Data.setDQ_VERZEICHNIS(dqVerzeichnis);
            
            // When an existing database is reused, no tables or default values are written; the
            // directory is only recorded.
            if(!this.isUsingExistingDB()){
                Connection con = null;
                Statement st = null;
                try{
                    // The embedded Derby URL with create=true creates a database folder named SVP
                    // inside dqVerzeichnis if none exists. A null dqVerzeichnis throws here,
                    // inside the try, so the method logs the error and returns false.
                    con = DriverManager.getConnection("jdbc:derby:"+this.dqVerzeichnis.getPath()+File.separator+"SVP;create=true", "", "");
                    st = con.createStatement();
                    // This must run before the insert, because the insert writes into
                    // tblEinstellungen.
                    DatenbankManager.datenbankEinrichten(st, 0);
                    // Every value passes through sqlEscape before it is put between quotes. Unset
                    // values default to "", so they are stored as empty strings. A value set to
                    // null is concatenated as the text null.
                    st.execute("INSERT INTO tblEinstellungen VALUES " +
                            "('StdWertPLZ', '"+sqlEscape(strPLZ)+"'), " +
                            "('StdWertOrt', '"+sqlEscape(strOrt)+"'), " +
                            "('StdWertTelVorwahl', '"+sqlEscape(strTelVorwahl)+"'), " +
                            "('StdWertPruefort', '"+sqlEscape(strPruefort)+"')");
                }catch(Exception e){
                    // The return still runs the finally block, so the statement and the connection
                    // are closed on failure as well.
                    Fehlerverarbeitung.logError("Fehler bei der Installation.", "SVP.Installation.InstallationModel", "datenVerarbeiten()", e);
                    return false;
                }finally{
                    // The statement is closed before its connection. A failure while closing is
                    // only logged as a warning and does not change the return value.
                    try{
                        if(st != null) st.close();
                        if(con != null) con.close();
                    }catch(Exception e){
                        Fehlerverarbeitung.logWarning("Die Verbindung zur Datenbank konnte nicht ordnungsgemäß getrennt werden.", "SVP.Installation.InstallationModel", "datenVerarbeiten", e);
                    }
                }
            }
            
            // The ds values are copied only in the local storage branch.
            Data.setDS_VERZEICHNIS(this.dsVerzeichnis);
            Data.setDS_ERINNERN(this.dsErinnern);
            Data.setDS_ANZ_PARALLELE_SICHERUNGEN(this.dsParalleleSicherungen);
        }else if(this.intDatenquelle == NETZWERKSPEICHERUNG){
            // The literal 1 is the same value as NETZWERKSPEICHERUNG.
            Data.setDQ_TYP(1);
            Data.setDQ_SERVER(dqServer);
            Data.setDQ_PORT(Integer.parseInt(dqPort));
            Data.setDQ_USER(dqUser);
            Data.setDQ_PASSWORT(dqPasswort);
            Data.setDQ_DATENBANK(dqDatenbank);
        }
        
        // Reached for every value of intDatenquelle, so the contact details are always copied.
        Data.setKD_ANSPRECHPARTNER(strAnsprechpartner);
        Data.setKD_EMAIL(strEMail);
        Data.setKD_TELEFON(strTelefon);
        
        Data.writeSettings();
        
        return true;
    }
    
    // Doubles single quotes so the value can be used inside an SQL string literal
    private static String sqlEscape(String value){
        // Example: O'Brien becomes O''Brien, which SQL reads back as O'Brien inside a quoted
        // literal. A null value stays null.
        return value == null ? null : value.replace("'", "''");
    }
    
    /**
     * Expected to hold one of the four constants above; it defaults to 0, the local storage case.
     */
    private int intDatenquelle;
    /**
     * Parent directory of the Derby database folder; it is used only in the local branch.
     */
    private File dqVerzeichnis;
    private String dqServer;
    /**
     * Kept as text and parsed to int only when network storage is chosen.
     */
    private String dqPort;
    private String dqUser;
    private String dqPasswort;
    private String dqDatenbank;
    /**
     * Defaults to false, so a new database is created unless a caller says otherwise.
     */
    private boolean usingExistingDB = false;
    
    private String strAnsprechpartner;
    private String strEMail;
    private String strTelefon;
    /**
     * Empty-string defaults keep these four values from reaching the insert as null when no setter
     * is called.
     */
    private String strPLZ = "";
    private String strOrt = "";
    private String strTelVorwahl = "";
    private String strPruefort = "";
    
    /**
     * Copied into Data only when local storage is chosen.
     */
    private boolean dsErinnern;
    private File dsVerzeichnis;
    private int dsParalleleSicherungen;
    
    public int getIntDatenquelle(){
        return this.intDatenquelle;
    }
    
    public void setIntDatenquelle(int intDatenquelle){
        this.intDatenquelle = intDatenquelle;
    }
    
    public File getDqVerzeichnis(){
        return this.dqVerzeichnis;
    }
    
    public void setDqVerzeichnis(File dqVerzeichnis){
        this.dqVerzeichnis = dqVerzeichnis;
    }
    
    public String getDqServer(){
        return this.dqServer;
    }
    
    public void setDqServer(String dqServer){
        this.dqServer = dqServer;
    }
    
    public String getDqPort(){
        return this.dqPort;
    }
    
    public void setDqPort(String dqPort){
        this.dqPort = dqPort;
    }
    
    public String getDqUser(){
        return this.dqUser;
    }
    
    public void setDqUser(String dqUser){
        this.dqUser = dqUser;
    }
    
    public String getDqPasswort(){
        return this.dqPasswort;
    }
    
    public void setDqPasswort(String dqPasswort){
        this.dqPasswort = dqPasswort;
    }
    
    public String getDqDatenbank(){
        return this.dqDatenbank;
    }
    
    public void setDqDatenbank(String dqDatenbank){
        this.dqDatenbank = dqDatenbank;
    }
    
    public boolean isUsingExistingDB(){
        return usingExistingDB;
    }
    
    public void setUsingExistingDB(boolean usesExistingDB){
        this.usingExistingDB = usesExistingDB;
    }
    
    public String getStrAnsprechpartner(){
        return this.strAnsprechpartner;
    }
    
    public void setStrAnsprechpartner(String strAnsprechpartner){
        this.strAnsprechpartner = strAnsprechpartner;
    }
    
    public String getStrEMail(){
        return this.strEMail;
    }
    
    public void setStrEMail(String strEMail){
        this.strEMail = strEMail;
    }
    
    public String getStrTelefon(){
        return this.strTelefon;
    }
    
    public void setStrTelefon(String strTelefon){
        this.strTelefon = strTelefon;
    }
    
    public String getStrPLZ(){
        return strPLZ;
    }
    
    public void setStrPLZ(String strPLZ){
        this.strPLZ = strPLZ;
    }
    
    public String getStrOrt(){
        return strOrt;
    }
    
    public void setStrOrt(String strOrt){
        this.strOrt = strOrt;
    }
    
    public String getStrTelVorwahl(){
        return strTelVorwahl;
    }
    
    public void setStrTelVorwahl(String strTelVorwahl){
        this.strTelVorwahl = strTelVorwahl;
    }
    
    public String getStrPruefort(){
        return strPruefort;
    }
    
    public void setStrPruefort(String strPruefort){
        this.strPruefort = strPruefort;
    }
    
    public boolean getDsErinnern(){
        return this.dsErinnern;
    }
    
    public void setDsErinnern(boolean dsErinnern){
        this.dsErinnern = dsErinnern;
    }
    
    public File getDsVerzeichnis(){
        return this.dsVerzeichnis;
    }
    
    public void setDsVerzeichnis(File dsVerzeichnis){
        this.dsVerzeichnis = dsVerzeichnis;
    }
    
    public int getDsParalleleSicherungen(){
        return this.dsParalleleSicherungen;
    }
    
    public void setDsParalleleSicherungen(int dsParalleleSicherungen){
        this.dsParalleleSicherungen = dsParalleleSicherungen;
    }
    
}
