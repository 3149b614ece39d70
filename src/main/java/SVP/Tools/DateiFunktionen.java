package SVP.Tools;

import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.ProgressDialog;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.net.URISyntaxException;
import java.nio.channels.FileChannel;
import java.nio.file.Path;
import java.security.CodeSource;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Locale;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

/**
 * Klasse mit generellen Funktionen, die sich auf Dateien beziehen
 */
public abstract class DateiFunktionen 
{
    //Collator für Stringvergleiche nach deutscher Sortierung
    private static final Collator collator = Collator.getInstance( Locale.GERMAN ) ;
    
    /**
     * The collator is static, so the strength set here applies to every later call of
     * compareStrings.
     */
    public DateiFunktionen()
    {
        // PRIMARY strength counts only base-letter differences, so for example "a", "A" and "ä"
        // compare as equal.
        collator.setStrength( Collator.PRIMARY );
    }

    /**
     * Diese Funktion liefert eine Datei, die relativ im Verzeichnis aufzufinden ist
     *
     * @param name Name der Datei als String mit der Trennung / oder \
     * @return File-Objekt als Ergebnis
     */
    public static File getFileByName( String name )
    {
        // Only '/' is rewritten; a '\' stays as it is and acts as a separator only on Windows.
        name = name.replace( '/', File.separatorChar );
        return new File( name );
    }

    /**
     * Diese Funktion konvertiert einen Dateinamen
     *
     * @param name String verwendeter relativer Pfadname, der / für eine Trennung vorsieht
     * @return Konvertierter String, der den Trenner des aktuellen Betriebssystems verwendet
     */
    public static String convertFileName( String name )
    {
        return name.replace( '/', File.separatorChar );
    }

    /**
     * Gibt das Verzeichnis der aktuellen Jar-Datei zurück
     *
     * @return Verzeichnispfad als String
     * @throws URISyntaxException Falls der Pfad nicht ermittelt werden konnte
     */
    public static String getAktProgrammPfad() throws URISyntaxException
    {
        CodeSource codeSource = DateiFunktionen.class.getProtectionDomain()
                .getCodeSource();
        // URI.getPath decodes escapes such as %20 into spaces. The result is the parent of the
        // jar, or of the class directory when not run from a jar.
        File jarFile = new File( codeSource.getLocation().toURI().getPath() );
        String jarDir = jarFile.getParentFile().getPath();
        return jarDir;
    }
    
    /**
     * Liefert die MD5 Prüfsumme einer Datei
     * @param f Datei, von der die Prüfsumme bestimmt werden soll
     * @return Prüfsumme als String
     * @throws FileNotFoundException Falls die Datei nicht existiert
     */
    public static String getMD5( File f ) throws FileNotFoundException
    {
    	MessageDigest digest;
    	try
    	{
    		digest = MessageDigest.getInstance( "MD5" );
    	}
    	catch ( NoSuchAlgorithmException e1 )
    	{
    		// Without MD5 support the result is an empty string, not an exception.
    		return "";
    	}
		InputStream is = new FileInputStream( f );
    	byte[] buffer = new byte[8192];
    	int read = 0;
    	try
    	{
    		while ( ( read = is.read( buffer ) ) > 0 )
    		{
    			digest.update( buffer, 0, read );
    		}
    		byte[] md5sum = digest.digest();
    		// The signum 1 makes the digest a positive number; toString(16) drops leading zeros,
    		// so a digest starting with 0x0a yields 31 instead of 32 hex digits.
    		BigInteger bigInt = new BigInteger( 1, md5sum );
    		String output = bigInt.toString( 16 );
    		return output;
    	}
    	catch ( IOException e )
    	{
    		// I/O failures while reading surface unchecked; only a missing file is reported as
    		// FileNotFoundException.
    		throw new RuntimeException( "Datei konnte nicht verarbeitet werden", e );
    	}
    	finally
    	{
    		try
			{
				is.close();
			}
			catch ( IOException e )
			{
				throw new RuntimeException( "Input Stream konnte nicht geschlossen werden", e );
			}
    	}
    }
    
    /**
     * Kopiert eine Datei
     * 
     * @param source Ursprungsdatei
     * @param dest Zieldatei
     * @throws IOException Dateioperation ist gescheitert
     */
    public static void copyFile( File source, File dest ) throws IOException
    {
    	// Same abstract path: opening dest for writing would truncate the source before it is
    	// read.
    	if (source.equals( dest ))
    	{
    		return;
    	}
    	try ( FileInputStream fileInputStream = new FileInputStream( source );
    			FileOutputStream fileOutputStream = new FileOutputStream( dest ) )
    	{
    		FileChannel inputChannel = fileInputStream.getChannel();
    		FileChannel outputChannel = fileOutputStream.getChannel();
    		// Transfer in steps of 1 MiB (1024 * 1024 bytes).
    		long size = 1048576;
    		long lengthInBytes = source.length();
    		long overallBytesTransfered = 0;
    		long bytesTransfered = 0;
    		// transferTo may move fewer bytes than requested, so loop until the length measured at the
    		// start has been copied.
    		while ( overallBytesTransfered < lengthInBytes )
    		{
    			bytesTransfered = 0;
    			bytesTransfered = inputChannel.transferTo( overallBytesTransfered,
    					Math.min( size, lengthInBytes - overallBytesTransfered ),
    					outputChannel );
    			overallBytesTransfered += bytesTransfered;
    		}
    	}
    	// The timestamp is copied after closing, so the write does not overwrite it.
    	dest.setLastModified( source.lastModified() );
    }
    
    /**
     * Kopiert ein Verzeichnis
     * 
     * @param quelle Ursprungsverzeichnis
     * @param ziel Zielverzeichnis
     * @throws FileNotFoundException Falls eine Datei nicht gefunden wurde
     * @throws IOException Dateioperation ist gescheitert
     */
	public static void copyDir( File quelle, File ziel ) throws FileNotFoundException,
			IOException
	{
		// quelle must be an existing directory; otherwise listFiles returns null and the loop
		// throws a NullPointerException.
		File[] files = quelle.listFiles();
		ziel.mkdirs();
		for ( File file : files )
		{
			if ( file.isDirectory() )
			{
				copyDir( file,
						new File( ziel.getAbsolutePath()
								+ System.getProperty( "file.separator" )
								+ file.getName() ) );
			}
			else
			{
				DateiFunktionen.copyFile( file, 
						new File( ziel.getAbsolutePath()
								+ System.getProperty( "file.separator" )
								+ file.getName() )
						);
			}
		}
	}
	
	/**
	 * Zippt ein Datenverzeichnis. 
	 * <b>Enthaltene ZIP Dateien werden dabei ignoriert</b>
	 * @param zipFile Zieldatei
	 * @param baseDir Quellverzeichnis
	 * @throws IOException Dateioperation ist gescheitert
	 */
	public static void zipDirExceptZipFiles( File zipFile, File baseDir ) throws IOException
	{
		// The target zip must already exist as a file; its content is replaced.
		if ( zipFile == null || baseDir == null || !zipFile.isFile() || !baseDir.isDirectory() )
		{
			throw new IllegalArgumentException();
		}
		ArrayList<File> files = new ArrayList<>();
		getFilesRecursivly(baseDir, files);
		ZipOutputStream out;
		out = new ZipOutputStream( new FileOutputStream( zipFile ) );
		try
		{
			int n = -1;
			InputStream in;
			// Level 9 is the strongest Deflater compression.
			out.setLevel( 9 );
			byte[] byteBuffer = new byte[1024];
			for ( File f : files )
			{
				// Skipping ".zip" files also keeps the target archive out of itself when it lies
				// inside baseDir.
				if (f.getPath().endsWith( ".zip" ))
				{
					continue;
				}
				String relativePath = "";
				// Entry names are joined with backslashes on every platform, matching the split in
				// unzipFile; no directory entries are written.
				for ( Path name : ( baseDir.toPath().relativize( f.toPath() ).normalize() ) )
				{
					
					if ( ! relativePath.isEmpty() )
					{
						relativePath += "\\";
					}
					relativePath += name.toString();
				}
	        
				// putNextEntry closes the previous entry.
				out.putNextEntry( new ZipEntry( relativePath ) );
				in = new FileInputStream( f );
				try
				{
					while ( ( n = in.read( byteBuffer ) ) != -1 )
					{
						out.write( byteBuffer, 0, n );
					}
				}
				finally
				{
					in.close();
				}
			}
			out.flush();
		}
		finally
		{
			out.close();
		}
	}
	
	/**
	 * Zippt die übergebenen Dateien, je Datei ein Eintrag unter dem zugehörigen Namen
	 * (relativer Pfad mit File.separator, wie ihn unzipFile wieder auflöst)
	 * @param files zu sichernde Dateien
	 * @param zipFile Zieldatei
	 * @param entryNames Namen der Einträge, parallel zu files
	 * @param pd Fortschrittsanzeige, wird anteilig nach Bytes bis zum Maximum erhöht
	 * @throws IOException Dateioperation ist gescheitert
	 */
	public static void zipTo( File[] files, File zipFile, String[] entryNames, ProgressDialog pd ) throws IOException
	{
		long gesamt = 1;
		for ( File f : files )
		{
			gesamt += f.length();
		}
		long fertig = 0;
		int gemeldet = 0;
		byte[] byteBuffer = new byte[1024];
		try ( ZipOutputStream out = new ZipOutputStream( new FileOutputStream( zipFile ) ) )
		{
			out.setLevel( 9 );
			for ( int i = 0; i < files.length; i++ )
			{
				out.putNextEntry( new ZipEntry( entryNames[i] ) );
				try ( InputStream in = new FileInputStream( files[i] ) )
				{
					int n;
					while ( ( n = in.read( byteBuffer ) ) != -1 )
					{
						out.write( byteBuffer, 0, n );
					}
				}
				// Fortschritt nach Dateigröße; Werte über dem Maximum begrenzt der Fortschrittsbalken
				fertig += files[i].length();
				int neu = (int) ( pd.getMaximum() * fertig / gesamt );
				pd.addProgress( neu - gemeldet );
				gemeldet = neu;
			}
		}
	}
	
	/**
	 * Entpackt eine ZIP-Datei
	 * @param archive ZIP-Datei
	 * @param destinationDir Zielverzeichnis
	 * @throws Exception Sofern die Dateioperationen scheitern
	 */
    public static void unzipFile( File archive, File destinationDir ) throws Exception
	{
		int BUFFER_SIZE = 1024;
		BufferedOutputStream dest = null;
		FileInputStream fis = new FileInputStream( archive );
		ZipInputStream zis = new ZipInputStream( new BufferedInputStream( fis ) );
		try
		{
			ZipEntry entry;
			Path destinationPath = destinationDir.toPath();
			while( ( entry = zis.getNextEntry() ) != null )
			{
				Path destPath = destinationPath;
				// Splits at single backslashes, the separator written by zipDirExceptZipFiles; names
				// with '/' are still resolved as several components by Path.resolve.
				for ( String name : entry.getName().split( "\\\\" ) )
				{
					destPath = destPath.resolve( name );
				}
				// Einträge, die aus dem Zielverzeichnis herausführen, werden übersprungen
				if ( !destPath.normalize().startsWith( destinationPath.normalize() ) )
				{
					continue;
				}
				File destFile = destPath.toFile();
				if ( entry.isDirectory() )
				{
					destFile.mkdirs();
				}
				else
				{
					int count;
					byte data[] = new byte[BUFFER_SIZE];
					// Archives without directory entries need the parent folders created here.
					destFile.getParentFile().mkdirs();
					FileOutputStream fos = new FileOutputStream( destFile );
					try
					{
						dest = new BufferedOutputStream( fos, BUFFER_SIZE );
						// read returns -1 at the end of the current entry, not of the archive.
						while( ( count = zis.read( data, 0, BUFFER_SIZE ) ) != -1 )
						{
							dest.write( data, 0, count );
						}
						dest.flush();
						dest.close();
					}
					finally
					{
						fos.close();
					}
				}
			}
		}
		finally
		{
			zis.close();
			fis.close();
		}
	}
    
    /**
     * Sammelt rekursiv alle Dateien eines Verzeichnisses, Sperrdateien (db.lck) ausgenommen
     *
     * @param baseDir Startverzeichnis
     * @param files Liste, in die die gefundenen Dateien eingetragen werden
     */
    public static void getFilesRecursivly( File baseDir, ArrayList<File> files )
	{
	    // A plain file given as baseDir is added itself, without the db.lck check; list returns
	    // null for it, so nothing more is added.
	    if (!baseDir.isDirectory())
	    {
	        files.add( baseDir );
	    }
		String[] list = baseDir.list();
		if ( list != null)
		{
    		for ( String name : list)
    		{
    		    // Names from list are bare, so the directory path is prefixed.
    		    if (!name.contains( File.separator ))
    		    {
    		        name = baseDir.getPath() + File.separator + name;
    		    }
    			File f = new File(name);
    			if (f.isFile())
    			{
    				// Matches any path ending in "db.lck", not only a file with exactly that name.
    				if (!f.getPath().endsWith( "db.lck"))
    				{
    					files.add( f );
    				}
    			}
    			else
    			{
    				getFilesRecursivly( f, files );
    			}
    		}
		}
    }
    
    /**
     * Hilfsfunktion zum Transformieren eines Bildes in ein Byte[]
     *
     * @param img Das Bild, das in ein Byte[] verwandelt werden soll
     * @return Das durch das Bild erzeugte Byte-Array
     * @throws IOException Das Bild ließ sich nicht verarbeiten
     */
    public static byte[] imageToByteArray( Image img ) throws IOException
    {
        if ( img == null )
        {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // getWidth and getHeight return -1 for an image not yet loaded, which makes the
        // BufferedImage constructor throw; the image must be fully loaded.
        int width = img.getWidth( null );
        int height = img.getHeight( null );
        // ARGB keeps transparency in the PNG.
        BufferedImage bi = new BufferedImage( width, height, BufferedImage.TYPE_INT_ARGB );
        bi.getGraphics().drawImage( img, 0, 0, null );
        ImageIO.write( bi, "PNG", baos );
        return baos.toByteArray();
    }

    /**
     * Verwandelt ein Byte[] in ein Image
     *
     * @param array Byte-Array, daß verwandelt werden soll
     * @return Das erzeugte Image
     */
    public static BufferedImage byteArrayToImage( byte[] array )
    {
        ByteArrayInputStream in = new ByteArrayInputStream( array );
        BufferedImage img = null;
        try
        {
            // ImageIO.read also returns null when no reader recognizes the bytes, so callers get
            // null on both failures.
            img = ImageIO.read( in );
        }
        catch ( IOException e )
        {
            Fehlerverarbeitung.logError( "bytes konnten nicht in Bild konvertiert werden",
                    "SVP.Tools.DateiFunktionen", "byteArrayToImage", e );
        }
        return img;
    }
    
    /**
     * Löscht eine Datei/Verzeichnis rekursiv. Sollte keine Datei gelöscht werden, 
     * wird eine Exception geworfen
     * 
     * @param f File-Objekt der zu löschenden Datei bzw. des zu löschenden Verzeichnisses
     * @throws IOException Falls ein Fehler beim Löschen aufgetreten ist
     */
	public static void deleteRecursively( File f ) throws IOException
	{
		if ( f.isDirectory() )
		{
			// Children first, because File.delete fails on a non-empty directory.
			for ( File c : f.listFiles() )
				deleteRecursively( c );
		}
		// Any failure to delete, including a file that does not exist, ends with
		// FileNotFoundException and stops the recursion.
		if ( !f.delete() )
		{
			throw new FileNotFoundException( "Failed to delete file: " + f );
		}
	}
	
	/**
	 * Vergleicht zwei Strings miteinander und berücksichtigt Sonderzeichen
	 * @param first Den ersten zu vergleichenden String
	 * @param second Den zweiten zu vergleichenden String
	 * @return 0 falls die Strings identisch sind. Negativen Wert wenn first kleiner ist, 
	 * positiven Wert wenn second kleiner ist
	 */
	public static int compareStrings( String first, String second )
	{
		return collator.compare( first , second );
	}
}
