/*
 * Replaces SVP.jar in the directory that holds this code, after waiting until no SVP process is
 * running any more. The first argument picks the mode: "rollback" restores SVP.jar.bak, "postgre"
 * pulls the jar from a database table, and anything else is taken as the base URL to download
 * from. The download mode can also upload the fetched jar to the database. main sets PATH and
 * builds the window and progress bar that webUpdate later uses, and it reads the webUpdateFailed
 * flag that webUpdate sets on failure.
 */
import SVP.Tools.Data;

import java.awt.Dimension;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.security.CodeSource;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Scanner;

import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JProgressBar;

public class Updater {
	/**
	 * The progress window, built in main and used as the parent of every message dialog.
	 */
	private static JFrame frame;
	/**
	 * Driven by webUpdate, so main must create it before calling webUpdate.
	 */
	private static JProgressBar prgBar;
	/**
	 * The directory holding the running code, set at the start of main; each jar, backup, version
	 * and marker path is built on it.
	 */
	private static String PATH;
	/**
	 * Set to true only by webUpdate's catch block; main reads it to choose the result dialog and
	 * whether to mark a recent update.
	 */
	private static boolean webUpdateFailed = false;
	
	public static void main(String[] args)	throws URISyntaxException{
		CodeSource codeSource = Updater.class.getProtectionDomain().getCodeSource();
		File classFile = new File(codeSource.getLocation().toURI().getPath());
		// The parent of the code location, so the jar is replaced next to wherever the updater
		// itself runs.
		PATH = classFile.getParentFile().getPath();
		boolean rollback = false;
		boolean postgre = false;
		// Only the first argument picks the mode. Database credentials sit at later positions,
		// which differ between the pull and upload paths.
		if (args.length>0) {
			if(args[0].equalsIgnoreCase("rollback")) rollback = true;
			if(args[0].equalsIgnoreCase("postgre")) postgre = true;
		}
		frame = new JFrame();
		frame.setSize(new Dimension(542,100));
		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		frame.setResizable(false);
		frame.setLocationRelativeTo(null);

		JLabel lblDasSvpWird = new JLabel((rollback?("Die alte Programmversion wird wiederhergestellt..."):("Die neue Version des SVP wird heruntergeladen. Bitte haben Sie einen Moment Geduld...")));
		prgBar = new JProgressBar();
		GroupLayout groupLayout = new GroupLayout(frame.getContentPane());
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addComponent(prgBar, GroupLayout.DEFAULT_SIZE, 500, Short.MAX_VALUE)
						.addComponent(lblDasSvpWird))
					.addContainerGap())
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(lblDasSvpWird)
					.addGap(18)
					.addComponent(prgBar, GroupLayout.DEFAULT_SIZE, 27, Short.MAX_VALUE)
					.addContainerGap())
		);
		frame.getContentPane().setLayout(groupLayout);
		frame.setVisible(true);
		
		boolean running = true;
		BufferedReader br = null;
		String SVPProcessName, listingProcessName;
	    // On Windows the program runs as SVP.exe and is listed by tasklist; elsewhere it is found
	    // as SVP.jar in the ps output.
	    if (System.getProperty("os.name").startsWith("Windows")) {
			SVPProcessName = "SVP.exe";
			listingProcessName = "tasklist";
		} else {
			SVPProcessName = "SVP.jar";
			listingProcessName = "ps aux";
		}
	    
		// wait until the main program has been closed
		while (running) {
			try {
				Process p = Runtime.getRuntime().exec(listingProcessName); 
				br = new BufferedReader(new InputStreamReader(p.getInputStream()));
				running = false;
				String line;
				while ((line = br.readLine()) != null) {
					// Lines containing "SVP.jar Updater" are not counted as the running program.
					if (line.contains(SVPProcessName) && !line.contains("SVP.jar Updater")) {
						running = true;
						break;
					}
				}
			} catch (IOException e) {
				running = false;
			} finally {
				if (br != null) {
					try {
						br.close();
					} catch (IOException e) {
						br = null;
					}
				}
			}
		}
		
		// If the Data class cannot be loaded, the settings are skipped and the update still runs.
		try {
			Data.readSettings();
		} catch (NoClassDefFoundError e) {}
		
		if(rollback) {
			File backup = new File(PATH+File.separator+"SVP.jar.bak");
			File jarFile = new File(PATH+File.separator+"SVP.jar");
			
			// The current jar is deleted only when a backup exists, so a missing backup leaves it
			// in place, and the rename below then fails into the error dialog.
			if(jarFile.exists() && backup.exists()) jarFile.delete();
			if(backup.renameTo(jarFile)) JOptionPane.showMessageDialog(frame, "Die alte Version des SVP wurde wiederhergestellt.", "Alte Version wiederhergestellt", JOptionPane.INFORMATION_MESSAGE);
			else JOptionPane.showMessageDialog(frame, "Die alte Version des SVP konnte nicht wiederhergestellt werden.\nBitte installieren Sie das SVP neu, um den Fehler zu beheben.", "Fehler bei Wiederherstellung", JOptionPane.ERROR_MESSAGE);
		}
		else if(postgre) {
			Connection connection = null;
			PreparedStatement ps = null;
			ResultSet rs = null;
			boolean updated = false;
			File backup = new File(PATH+File.separator+"SVP.jar.bak");
			File newFile = new File(PATH+File.separator+"SVP.jar");
			// The current jar is moved aside first, so the catch block can put it back if anything
			// below fails.
			newFile.renameTo(backup);
			newFile = new File(PATH+File.separator+"SVP.jar");
			
			try {
				Class.forName("org.postgresql.Driver");
				Class.forName("org.apache.derby.jdbc.EmbeddedDriver");
			} catch (ClassNotFoundException e2) {
				e2.printStackTrace();
				System.exit(1);
			}
			
			try {
				newFile.createNewFile();
				// Uses the JDBC URL, user and password from the second to fourth arguments.
				connection = DriverManager.getConnection(args[1],args[2],args[3]);
				ps = connection.prepareStatement("SELECT version, jarFile FROM NetzwerkEinstellungen");
				rs = ps.executeQuery();
				// Only the first row is read. An empty table throws below, which deletes the new
				// file and restores the backup.
				if(rs.next()) {
					String version = rs.getString("version");
					byte[] b;
					// Reads the whole blob into memory in 16 KiB chunks before writing any of it
					// to SVP.jar.
					try(InputStream is = rs.getBinaryStream("jarFile")) {
						ByteArrayOutputStream buffer = new ByteArrayOutputStream();
						int nRead;
						byte[] data = new byte[16384];
						while((nRead = is.read(data, 0, data.length)) != -1) {
							buffer.write(data, 0, nRead);
						}
						buffer.flush();
						b = buffer.toByteArray();
						buffer.close();
						is.close();
					}
					try(FileOutputStream fos = new FileOutputStream(newFile)) {
						fos.write(b);
						fos.flush();
						fos.close();
					}
					// Die Version der Datenbank gilt nun auch im Programmverzeichnis
					FileWriter fw = new FileWriter(PATH+File.separator+"version");
					fw.write(version);
					fw.close();
				}
				else throw new IOException("Keine SVP.jar in der Datenbank gefunden.");
				rs.close();
				ps.close();
				updated = true;
			} catch(Exception ex) {
				ex.printStackTrace();
				// Deletes the partly written or empty SVP.jar so the backup can be renamed back
				// into place.
				if(newFile.exists()) newFile.delete();
				backup.renameTo(newFile);
			} finally {
				try {
					if(rs!=null) rs.close();
					if(ps!=null) ps.close();
					if(connection!=null) connection.close();
				} catch(Exception e) {
					e.printStackTrace();
				}
			}
			if(updated) {
				JOptionPane.showMessageDialog(frame, "Das Update wurde durchgeführt. Bitte starten Sie das SVP neu, um den Vorgang abzuschließen.", "Update durchgeführt", JOptionPane.INFORMATION_MESSAGE);
				Data.setRECENT_UPDATE(true);
			}
			else JOptionPane.showMessageDialog(frame, "Das Update konnte nicht durchgeführt werden.", "Fehler beim Update", JOptionPane.ERROR_MESSAGE);
		}
		else {
			// Any first argument that is not a mode keyword is used as the server base URL;
			// "SVP.jar" and "version" are appended to it.
			if(args.length>0) webUpdate(args[0]);
			else webUpdate("https://updates.example/Updates/");
			
			if(webUpdateFailed) JOptionPane.showMessageDialog(frame, "Das Update konnte nicht durchgeführt werden.", "Fehler beim Update", JOptionPane.ERROR_MESSAGE);
			else if(args.length>=5 && args[1].equals("postgre")) {
				try {
					Class.forName("org.postgresql.Driver");
					Class.forName("org.apache.derby.jdbc.EmbeddedDriver");
				} catch (ClassNotFoundException e2) {
					e2.printStackTrace();
					System.exit(1);
				}
				
				Connection connection = null;
				Statement st = null;
				
				try {
					// Die neue SVP.jar wird unter der Version gespeichert, die der Update-Server ankündigt
					String version = Data.getAppVersion();
					Scanner sc = new Scanner(new URL(args[0]+"version").openStream());
					if(sc.hasNextLine()) version = sc.nextLine();
					sc.close();
					File inFile = new File(PATH+File.separator+"SVP.jar");
					try(FileInputStream fIn=new FileInputStream(inFile)) {
					// The connection is opened inside this block, but it is closed in the outer
					// finally, after the stream is done.
					connection = DriverManager.getConnection(args[2],args[3],args[4]);
					PreparedStatement psmnt=connection.prepareStatement("INSERT  INTO NetzwerkEinstellungen(version, jarFile) VALUES  (?,?)");
					psmnt.setString(1,version);
					psmnt.setBinaryStream(2, fIn, inFile.length());
					psmnt.executeUpdate();
					psmnt.close();
					}
					st = connection.createStatement();
					// After the insert, every row with another version is removed, so the table
					// keeps only the rows for the new version.
					st.executeUpdate("DELETE FROM NetzwerkEinstellungen WHERE version<>'"+version+"'");
					JOptionPane.showMessageDialog(frame, "Die neue SVP-Version wurde erfolgreich in die Datenbank geladen. "
							+ "Bitte starten Sie den Aktualisierungsprozess in der Netzwerk-Administration, um den Vorgang abzuschließen.", "Update durchgeführt", JOptionPane.INFORMATION_MESSAGE);
				} catch(Exception ex) {
					ex.printStackTrace();
					JOptionPane.showMessageDialog(frame, "Beim Hochladen der SVP.jar in die Datenbank ist ein Fehler aufgetreten.", "Update durchgeführt", JOptionPane.ERROR_MESSAGE);
				} finally {
					try {
						if(st!=null) st.close();
						if(connection!=null) connection.close();
						st = null;
						connection = null;
					} catch(Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			else JOptionPane.showMessageDialog(frame, "Das Update wurde durchgeführt. Bitte starten Sie das SVP neu, um den Vorgang abzuschließen.", "Update durchgeführt", JOptionPane.INFORMATION_MESSAGE);
			
			// Both this flag and the marker file below are written only after the download
			// succeeded, whatever the upload result was.
			if(!webUpdateFailed) Data.setRECENT_UPDATE(true);
			
			File marker = new File(PATH+File.separator+"recent_update");
			if(!webUpdateFailed && !marker.exists()){
				try {
					marker.createNewFile();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Saves settings, including the recent-update flag. As with reading, this is skipped if
		// the Data class cannot be loaded.
		try {
			Data.writeSettings();
		} catch (NoClassDefFoundError e) {}
		frame.dispose();
	}
	
	/**
	 * SVP.jar Auto-Update
	 */
	public static void webUpdate(String server) {
		// Works like the database pull: the old jar is renamed to the backup, an empty SVP.jar is
		// created, and any failure deletes it and restores the backup.
		File backup = new File(PATH+File.separator+"SVP.jar.bak");
		File newFile = new File(PATH+File.separator+"SVP.jar");
		newFile.renameTo(backup);
		newFile = new File(PATH+File.separator+"SVP.jar");
		
		try {
			newFile.createNewFile();
			int chunkSize = 0;
			int progress = 0;
			byte[] chunk = new byte[2048];
			URL url = new URL(server+"SVP.jar");
			URLConnection conn = url.openConnection();
			
			try(InputStream is = new BufferedInputStream(conn.getInputStream());
					OutputStream os = new BufferedOutputStream(new FileOutputStream(newFile))) {
				
				// If the server sends no Content-Length, the size stays -1, and that value becomes
				// the bar's maximum.
				String sizeStr = conn.getHeaderField("Content-Length");
				long size;
				if(sizeStr == null) size = -1;
				else size = Long.parseLong(sizeStr);
				
				prgBar.setMaximum((int) size);
				
				// Copies in 2 KiB chunks. After each chunk the bar is set to the running byte
				// total; for example, three full reads make 6144.
				while((chunkSize = is.read(chunk)) != -1) {
					os.write(chunk, 0, chunkSize);
					progress+=chunkSize;
					prgBar.setValue(progress);
				}
				os.flush();
				os.close();
				is.close();
			}
		}
		catch(Exception ex) {
			ex.printStackTrace();
			// Setting the flag here is the only way main learns that the download failed.
			webUpdateFailed = true;
			if(newFile.exists()) newFile.delete();
			backup.renameTo(newFile);
		}
	}
}
