package SVP.Tools;

import SVP.Fehlerverarbeitung.Fehlerverarbeitung;

import java.awt.Component;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.swing.JProgressBar;
import javax.swing.ProgressMonitor;
import javax.swing.SwingUtilities;

/**
 * Klasse für generelle Funktionen bezügliche des Internets
 */
public abstract class Internet
{

    /**
     * Lädt eine Datei herunter und zeigt den Fortschritt in einem
     * Progress Monitor an
     *
     * @param parent Das Elternobjekt, welches ein Fehler bekommt, wenn die
     * Datei nicht heruntergeladen werden konnte
     * @param monitor Das Element, welches anzeigt, wie weit man mit dem download
     * ist
     * @param strUrl Die URL von der Datei
     * @param dest Die Datei, in welche gespeichert werden soll
     */
    public static void downloadFileWithProgressMonitor( final Component parent,
            final ProgressMonitor monitor, String strUrl, File dest )
    {
    	InputStream is = null;
    	OutputStream os = null;
    	try
    	{
    		URL url = new URL( strUrl );
    		URLConnection conn = url.openConnection();
            is = new BufferedInputStream( conn.getInputStream() );
            os = new BufferedOutputStream(new FileOutputStream(dest));
            byte[] chunk = new byte[1024];
            int chunkSize;
            // Without Content-Length the maximum becomes -1; the cast to int also truncates sizes
            // above Integer.MAX_VALUE.
            String sizeStr = conn.getHeaderField( "Content-Length" );
            long size;
            if ( sizeStr == null )
            {
                size = -1;
            }
            else
            {
                size = Long.parseLong( sizeStr );
            }
            monitor.setMaximum( (int) size );
            int progress = 0;
            while ( ( chunkSize = is.read( chunk ) ) != -1 )
            {
                os.write( chunk, 0, chunkSize );
                progress += chunkSize;
                // A final copy is needed because the Runnable can only capture effectively final
                // locals; each update is posted to the event dispatch thread.
                final int newProgress = progress;
                SwingUtilities.invokeLater( new Runnable()
                {
                    @Override
                    public void run()
                    {
                        monitor.setProgress( newProgress );
                    }
                } );
            }
            os.flush();
            os.close();
            is.close();
    	}
    	catch (Exception ex)
    	{
    		// Errors are logged and shown but not rethrown, so the caller cannot tell success from
    		// failure.
    		Fehlerverarbeitung.logError("Fehler beim Herunterladen der Datei",
    				"SVP.Tools.Internet", "downloadFileWithProgressMonitor", ex);
    		Fehlerverarbeitung.showErrorMessage(parent,
    				"Beim Herunterladen der Datei ist ein Fehler aufgetreten.",
    				"Fehler beim Herunterladen" );
    	}
    	finally
    	{
    		closeQuietly( os );
    		closeQuietly( is );
    	}
        
    }

    /**
     * Lädt eine Datei von einer bestimmten URL herunter und berechnet dies mittels
     * eines Progress Bars
     *
     * @param strUrl URL, von der die Datei kommt
     * @param dest File-Objekt für die Zieldatei
     * @param bar JProgress Bar, die für den Fortschritt sorgt
     * @throws MalformedURLException Falls die URL ungültig ist
     * @throws FileNotFoundException Falls die Zieldatei nicht angelegt werden kann
     * @throws IOException Fehler bei der Übertragung
     */
    public static void downloadFileWithProgressBar( String strUrl, File dest, JProgressBar bar) throws MalformedURLException, FileNotFoundException, IOException
    {
        URL url = new URL( strUrl );
        URLConnection conn = url.openConnection();
        InputStream is = null;
        OutputStream os = null;
        try
        {
        is = new BufferedInputStream( conn.getInputStream() );
        os = new BufferedOutputStream(new FileOutputStream(dest));
        byte[] chunk = new byte[1024];
        int chunkSize;
        // Same size handling as in downloadFileWithProgressMonitor: -1 without Content-Length,
        // truncated by the int cast.
        String sizeStr = conn.getHeaderField( "Content-Length" );
        long size;
        if ( sizeStr == null )
        {
            size = -1;
        }
        else
        {
            size = Long.parseLong( sizeStr );
        }
        bar.setMinimum(0);
        bar.setMaximum( (int) size );
        while ( ( chunkSize = is.read( chunk ) ) != -1 )
        {
            os.write( chunk, 0, chunkSize );
            // The bar is advanced from its current value, so it must start at 0; it is updated on
            // the calling thread.
            bar.setValue(bar.getValue()+chunkSize);
        }
        os.flush();
        os.close();
        is.close();
        }
        finally
        {
            closeQuietly( os );
            closeQuietly( is );
        }
    }

    /**
     * Sendet POST Daten und erhält eine Antwort
     *
     * @param strUrl String, wohin gesendet werden soll
     * @param data String, der gesendet werden soll
     * @return String übermittelter Rückgabewert
     * @throws IOException Fehler bei der Kommunikation
     */
    public static String postDatenSenden( String strUrl, String data ) throws IOException
    {
    	URL url = new URL( strUrl );
        URLConnection conn = url.openConnection();
        // setDoOutput turns an HTTP request into a POST.
        conn.setDoOutput( true );
        // Written in the platform default charset.
        OutputStreamWriter wr = null;
        BufferedReader rd = null;
        try
        {
        wr = new OutputStreamWriter( conn.getOutputStream() );
        wr.write( data );
        wr.flush();
        // Reading the response completes the request; each line gets "\n", so the original line
        // endings are normalized.
        rd = new BufferedReader( new InputStreamReader(
                conn.getInputStream() ) );
        StringBuilder result = new StringBuilder();
        String line;
        while ( ( line = rd.readLine() ) != null )
        {
            result.append( line );
            result.append( "\n" );
        }
        wr.close();
        rd.close();
        return result.toString();
        }
        finally
        {
            closeQuietly( wr );
            closeQuietly( rd );
        }
    }

    /**
     * Schließt eine Ressource und ignoriert Fehler beim Schließen
     *
     * @param c Die Ressource, darf null sein
     */
    private static void closeQuietly( Closeable c )
    {
        if ( c == null )
        {
            return;
        }
        try
        {
            c.close();
        }
        catch ( IOException ex )
        {
            // Fehler beim Schließen werden ignoriert
        }
    }
}
