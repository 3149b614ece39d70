/*
 * Keeps one database connection per process, which announces this client on the network and tracks
 * which clients are online. setup() creates the single instance; it connects with the stored
 * settings and starts a background thread. About every two seconds that thread writes a heartbeat,
 * queries the clients seen in the last ten seconds and notifies every observer. stop() ends the
 * loop, closes the connection and clears the instance, so getInstance() returns null before
 * setup() and after stop().
 */
package SVP.NetzwerkSpeicherung;

import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Tools.Data;
import SVP.Tools.StringFunktionen;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;

public class NetzwerkModel
{
    // Singleton
    private static NetzwerkModel instance;

    private ArrayList<NetzwerkObserver>     observer = new ArrayList<NetzwerkObserver>();
    private Connection                      connection;
    private Statement                       statement;
    /**
     * The background loop reads this static flag; setup() sets it before the thread starts and
     * stop() clears it.
     */
    private static boolean                  runQueries;
    private boolean                         clientsChanged = false;
    /**
     * Each pass replaces this list rather than changing it, so a list already returned by
     * getClients() keeps its contents.
     */
    private ArrayList<String>               clients = new ArrayList<String>();


    private NetzwerkModel() throws SQLException
    {
        super();
        connection = DriverManager.getConnection(
                "jdbc:postgresql://" + Data.getDQ_SERVER() + ":" +
                Data.getDQ_PORT() + "/" + Data.getDQ_DATENBANK(),
                Data.getDQ_USER(),
                Data.getDQ_PASSWORT() );
        statement = connection.createStatement();
        new Thread(new ModelRunnable()).start();
    }

    // Singleton
    public static synchronized void setup() throws SQLException
    {
        // The synchronized method and the null check make a second call leave the running instance
        // and its thread untouched.
        if( instance == null )
        {
            runQueries = true;
            instance = new NetzwerkModel();
        }
    }

    public void stop()
    {
        runQueries = false;
        try
        {
            statement.close();
            connection.close();
        }
        catch( Exception ex )
        {
            Fehlerverarbeitung.logWarning( "Die Datenbankverbindung konnte nicht ordnungsgemäß geschlossen werden",
                    "SVP.NetzwerkSpeicherung.NetzwerkModel", "stop()", ex);
            statement = null;
            connection = null;
        }
        instance = null;
    }

    public static NetzwerkModel getInstance()
    {
        return instance;
    }

    public void addObserver(NetzwerkObserver o)
    {
        synchronized( observer )
        {
            observer.add(o);
        }
    }

    public void removeObserver(NetzwerkObserver o)
    {
        synchronized( observer )
        {
            observer.remove(o);
        }
    }

    /**
     * Copies the list under the lock and calls the observers outside it, so an observer may add or
     * remove observers inside notify. Calls made by the polling loop run on its background thread,
     * not on the Swing event thread.
     */
    public void notifyObserver()
    {
        ArrayList<NetzwerkObserver> copy;
        synchronized( observer )
        {
            copy = new ArrayList<NetzwerkObserver>(observer);
        }
        for (NetzwerkObserver o : copy)
            o.notify(this);
    }

    class ModelRunnable implements Runnable
    {
        @Override
        public void run()
        {
            ResultSet rs = null;
            while( runQueries )
            {
                // Refresh Pass

                try
                {
                    // Hochkommas im Anzeigenamen verdoppeln
                    String name = Data.getDQ_ANZEIGENAME() == null ? null : Data.getDQ_ANZEIGENAME().replace("'", "''");
                    // Refreshes lastSeen for this client's display name; when no row matched (ret
                    // 0), a new row is inserted, its two values taken in the table's column order.
                    int ret = statement.executeUpdate("UPDATE NetzwerkClients " +
                                    "SET lastSeen=current_timestamp " +
                                    "WHERE  name='"+name+"'");
                    if( ret == 0 )
                        statement.executeUpdate("INSERT INTO NetzwerkClients " +
                                "VALUES ('"+name+"', current_timestamp)");
                }
                catch( Exception ex )
                {
                    Fehlerverarbeitung.logError( "Netzwerk-Pass konnte nicht verlängert werden",
                            "SVP.NetzwerkSpeicherung.NetzwerkModel.ModelRunnable", "run()", ex);
                }

                // Clientlist refreshen

                try
                {
                    ArrayList<String> tmpStringList = new ArrayList<String>();
                    // With a ten-second window and a two-second cycle, a client stays listed
                    // through several missed heartbeats.
                    rs = statement.executeQuery( "SELECT name FROM NetzwerkClients " +
                            "WHERE current_timestamp - lastseen<(interval '10 seconds')");
                    while( rs.next() )
                        tmpStringList.add(rs.getString("name"));
                    // Daten in das globale Array aktualisieren
                    if( ! StringFunktionen.equal(clients, tmpStringList) )
                    {
                        // The flag is true only for a pass whose list differs from the previous
                        // one and turns false on the next unchanged pass, so observers must read
                        // it during that notification.
                        clientsChanged = true;
                        clients = tmpStringList;
                    }
                    else
                        clientsChanged = false;
                }
                catch( Exception ex )
                {
                    Fehlerverarbeitung.logError( "Netzwerk-Clients konnten nicht abgerufen werden",
                            "SVP.NetzwerkSpeicherung.NetzwerkModel.ModelRunnable", "run()", ex );
                }
                finally
                {
                    try
                    {
                        if( rs != null )
                            rs.close();
                    }
                    catch( Exception ex )
                    {
                        Fehlerverarbeitung.logWarning( "ResultSet konnte nicht ordnungsgemäß geschlossen werden",
                                "SVP.NetzwerkSpeicherung.NetzwerkModel.ModelRunnable", "run()", ex );
                    }
                    // The reset keeps a later pass from closing a result set left from an earlier
                    // one.
                    rs = null;
                }

                // Observer benachrichtigen:
                notifyObserver();

                try
                {
                    // An interrupt is only logged; the loop ends only when runQueries turns false.
                    Thread.sleep(2000);
                }
                catch( Exception ex )
                {
                    Fehlerverarbeitung.logError( "Fehler bei Verzögerung",
                            "SVP.NetzwerkSpeicherung.NetzwerkModel.ModelRunnable", "run()", ex);
                }
            }
        }
    }

    public boolean clientsChanged()
    {
        return clientsChanged;
    }

    public ArrayList<String>    getClients()
    {
        return clients;
    }
}
