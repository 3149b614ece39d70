/*
 * Keeps the local Punkte table in step with the copy published on the update server for the
 * current season. hashPunkteTable writes the whole table out as SQL INSERT text in a fixed order
 * and returns its MD5 as uppercase hex, while getOnlineHash returns the first line of the server's
 * "_hash" file. resetPunkteTabelle downloads the server's "_sql" script, closes Hibernate, and on
 * a worker thread replaces every Punkte row through plain JDBC in one transaction before setting
 * Hibernate up again. Both downloads build their URL from the update server, "sollwerte_", the
 * saison setting (default "2017") and a suffix.
 */
package SVP.SollwerteAktualisieren;

import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Punkte;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.ProgressDialog;
import SVP.Tools.Data;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import java.util.Scanner;

import javax.swing.JFrame;
import javax.xml.bind.DatatypeConverter;

import org.hibernate.Query;
import org.hibernate.Session;

public class SollwerteTools {
    public static String hashPunkteTable() {
        //Punkte auslesen
        Session s = HibernateUtil.getSessionFactory().openSession();
        s.beginTransaction();
        // The ORDER BY fixes the row order, so equal table contents always give the same text and
        // the same hash; changing the sort or the text format below changes every hash.
        Query q = s.createQuery("FROM Punkte ORDER BY BehinderungsKlasse ASC, disziplin.DNr ASC, Geschl DESC, Alter_Von ASC");
        List<Punkte> punkte = q.list();
        
        // About 51 characters per row is only the starting capacity; the builder grows as needed.
        StringBuilder punkte_str = new StringBuilder(punkte.size()*51); //Ungefähre Größe der Punkte-Tabelle
        String lastBehinderungsklasse = null;
        for(Punkte p : punkte) {
            // Because rows are sorted by BehinderungsKlasse first, each class gets exactly one
            // INSERT statement; rows of classes A, A, B give two statements.
            if(lastBehinderungsklasse == null || !lastBehinderungsklasse.equals(p.getBehinderungsKlasse().name())) {
                if(lastBehinderungsklasse != null) {
                    // Drops the ",\r\n" after the previous row and closes its statement with ";"
                    // on a line of its own, the same separator resetPunkteTabelle looks for when
                    // splitting commands.
                    punkte_str.delete(punkte_str.length()-3, punkte_str.length());
                    punkte_str.append("\r\n;\r\n");
                }
                punkte_str.append("INSERT INTO Punkte(DNr, Alter_Von, Alter_Bis, Geschl, BehinderungsKlasse, Zusatz, Sollwert1, Sollwert2, Sollwert3) VALUES\r\n");
                lastBehinderungsklasse = p.getBehinderungsKlasse().name();
            }
            // Values are joined as text, so a null Sollwert appears as the word null; the string
            // columns are quoted.
            punkte_str.append("\t("+p.getDisziplin().getDNr() + ", " + p.getAlter_Von() + ", " + p.getAlter_Bis() + ", '" + p.getGeschl() + "', '" + p.getBehinderungsKlasse().name() + "', '" + p.getZusatz() + "', " + p.getSollwert1() + ", " + p.getSollwert2() + ", " + p.getSollwert3() + "),\r\n");
        }
        // On an empty table nothing was appended, so there is nothing to trim and the hashed text
        // is only the closing "\r\n;\r\n".
        if(punkte_str.length()>=3) {
            punkte_str.delete(punkte_str.length()-3, punkte_str.length());
        }
        punkte_str.append("\r\n;\r\n");
        // The transaction only wraps the read query; nothing is written.
        s.getTransaction().commit();
        s.close();
        
        
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            Fehlerverarbeitung.logError("Punkte Tabelle konnte nicht gehasht werden", "SVP.SollwerteAktualisieren.SollwerteTools", "hashPunkteTable()", e);
            return null;
        }
        try {
            // The hash depends on the byte encoding, so ISO-8859-1 is fixed here; characters it
            // cannot map become '?'.
            md.update(punkte_str.toString().getBytes("ISO-8859-1"));
        } catch (UnsupportedEncodingException e) {
            Fehlerverarbeitung.logError("Punkte Tabelle konnte nicht gehasht werden", "SVP.SollwerteAktualisieren.SollwerteTools", "hashPunkteTable()", e);
            return null;
        }
        byte[] digest = md.digest();
        // The 16-byte MD5 digest becomes 32 hex characters.
        String myHash = DatatypeConverter.printHexBinary(digest).toUpperCase();
        return myHash;
    }
    /**
     * Returns null when the file is empty, the URL is invalid or the download fails (the last two
     * are logged); closing the Scanner in finally also closes the stream.
     */
    public static String getOnlineHash() {
        Scanner sc = null;
        try {
            sc = new Scanner(new URL(Data.getUPDATE_SERVER() + "sollwerte_" + EinstellungenManager.get("saison", "2017") + "_hash").openStream(), "UTF-8");
            if(sc.hasNextLine()) {
                return sc.nextLine();
            }
            return null;
        } catch (MalformedURLException e1) {
            Fehlerverarbeitung.logError("Ungültige Sollwerte-URL", "SVP.SollwerteAktualisieren.SollwerteTools", "getOnlineHash()", e1);
            return null;
        } catch (IOException e1) {
            Fehlerverarbeitung.logError("Aktueller Sollwert-Hash konnte nicht heruntergeladen werden", "SVP.SollwerteAktualisieren.SollwerteTools", "getOnlineHash()", e1);
            return null;
        } finally {
            if(sc != null) {
                sc.close();
            }
        }
    }
    /**
     * The download runs on the calling thread and finishes before the database is touched; any
     * download error only logs and returns, leaving the table unchanged.
     */
    public static void resetPunkteTabelle(final JFrame view) {
        //Datei herunterladen
        StringBuilder sql = new StringBuilder();
        Scanner sc = null;
        try {
            sc = new Scanner(new URL(Data.getUPDATE_SERVER() + "sollwerte_" + EinstellungenManager.get("saison", "2017") + "_sql").openStream(), "UTF-8");
            while(sc.hasNextLine()) {
                // Lines are joined again with \r\n so the worker can walk them line by line.
                sql.append(sc.nextLine());
                sql.append("\r\n");
            }
        } catch (MalformedURLException e1) {
            Fehlerverarbeitung.logError("Ungültige Sollwerte-URL", "SVP.SollwerteAktualisieren.SollwerteTools", "resetPunkteTabelle()", e1);
            return;
        } catch (IOException e1) {
            Fehlerverarbeitung.logError("Aktuelle Sollwerte konnte nicht heruntergeladen werden", "SVP.SollwerteAktualisieren.SollwerteTools", "resetPunkteTabelle()", e1);
            return;
        } finally {
            if(sc != null) {
                sc.close();
            }
        }
        
        final ProgressDialog pm = new ProgressDialog(view, "Neue Sollwerte werden übernommen...", false, 0, 22);
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Settings are saved and Hibernate closed before the direct JDBC work; after it,
                // Hibernate is set up again and the settings read back, in reverse order.
                EinstellungenManager.write();
                HibernateUtil.close();
                
                Connection con = null;
                Statement st = null;
                try {
                    // Type 0 opens the embedded Derby database "SVP" in the data directory, 1
                    // PostgreSQL; for any other value con stays null, setAutoCommit throws, and
                    // the catch block handles it.
                    switch(Data.getDQ_TYP()) {
                    case 0:
                        con = DriverManager.getConnection("jdbc:derby:"+Data.getDQ_VERZEICHNIS().getPath()+File.separator+"SVP", "", "");
                        break;
                    case 1:
                        con = DriverManager.getConnection("jdbc:postgresql://"+Data.getDQ_SERVER()+":"+Data.getDQ_PORT()+"/"+Data.getDQ_DATENBANK(), Data.getDQ_USER(), new String(Data.getDQ_PASSWORT()));
                        break;
                    }
                    // With auto-commit off, the DELETE and every INSERT are committed together at
                    // the end or rolled back together in the catch, so a failure keeps the old
                    // rows.
                    con.setAutoCommit(false);
                    st = con.createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_UPDATABLE);
                    
                    st.executeUpdate("DELETE FROM Punkte");
                    int progress = 0;
                    Scanner sc = new Scanner(sql.toString());
                    while(sc.hasNextLine()) {
                        StringBuilder command = new StringBuilder();
                        // hasNext(";") is true when the next whitespace-separated token is exactly
                        // ";", so lines are gathered until the ";" line; they are joined without a
                        // separator.
                        while(sc.hasNextLine() && !sc.hasNext(";")) {
                            command.append(sc.nextLine());
                        }
                        // Lines after the last ";" never reach this branch and are not executed.
                        if(sc.hasNext(";")) {
                            sc.nextLine();
                            st.executeUpdate(command.toString());
                            // Progress goes up by one for each executed statement.
                            pm.setProgress(++progress);
                        }
                    }
                    sc.close();
                    
                    con.commit();
                } catch(Exception ex) {
                    if(con != null) {
                        try {
                            con.rollback();
                        } catch (SQLException e) {
                            Fehlerverarbeitung.logError("Fehler beim Rollback der Sollwert-Aktualisierung", "SVP.SollwerteAktualisieren.SollwerteTools", "resetPunkteTabelle()", e);
                        }
                    }
                    Fehlerverarbeitung.logError("Fehler bei der Sollwert-Aktualisierung", "SVP.SollwerteAktualisieren.SollwerteTools", "resetPunkteTabelle()", ex);
                    Fehlerverarbeitung.showErrorDialog(view, SollwerteTools.class.getName(), "resetPunkteTabelle", "Fehler bei der Sollwert-Aktualisierung", ex);
                } finally {
                    if(st != null) {
                        try {
                            st.close();
                        } catch (SQLException e) {
                            Fehlerverarbeitung.logError("Fehler beim Schließen des Statements", "SVP.SollwerteAktualisieren.SollwerteTools", "resetPunkteTabelle()", e);
                        }
                    }
                    if(con != null) {
                        try {
                            con.close();
                        } catch (SQLException e) {
                            Fehlerverarbeitung.logError("Fehler beim Schließen der Connection", "SVP.SollwerteAktualisieren.SollwerteTools", "resetPunkteTabelle()", e);
                        }
                    }
                }
                // Runs after success and failure alike, so Hibernate is always set up again; the
                // finally block closes the dialog even if the setup throws.
                try {
                switch(Data.getDQ_TYP()) {
                case 0:
                    HibernateUtil.setup("org.apache.derby.jdbc.EmbeddedDriver", "jdbc:derby:"+Data.getDQ_VERZEICHNIS().getPath()+File.separator+"SVP", "", "");
                    break;
                case 1:
                    HibernateUtil.setup("org.postgresql.Driver", "jdbc:postgresql://"+Data.getDQ_SERVER()+":"+Data.getDQ_PORT()+"/"+Data.getDQ_DATENBANK(), Data.getDQ_USER(), Data.getDQ_PASSWORT());
                    break;
                }
                EinstellungenManager.read();

                } finally {
                pm.close();
                }
            }
        });
        thread.start();
        // Shown after the thread starts; the worker closes it when it finishes.
        pm.setVisible(true);
    }
}
