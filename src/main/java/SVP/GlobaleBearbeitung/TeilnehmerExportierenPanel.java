/*
 * Writes the given participants to a user-chosen file in one of three formats, picked with
 * mutually exclusive radio buttons. aktionAusfuehren asks for the target file and appends the
 * matching extension. It then either writes tab-separated lines through a BufferedWriter, or fills
 * one sheet of an Apache POI workbook (HSSF for .xls, XSSF for .xlsx) and writes that workbook to
 * the file at the end. Each radio button's listener calls back into the view so the action button
 * can be refreshed, and getCaption derives the confirmation text from the same selection. Progress
 * is reported once per participant, and cancelling removes the partially written file.
 */
package SVP.GlobaleBearbeitung;

import SVP.Datenquelle.Teilnehmer;
import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Helper.ProgressDialog;
import SVP.Helper.SecureFileChooser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStream;
import java.text.DateFormat;

import javax.swing.ButtonGroup;
import javax.swing.GroupLayout;
import javax.swing.GroupLayout.Alignment;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JRadioButton;
import javax.swing.LayoutStyle.ComponentPlacement;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.CreationHelper;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

public class TeilnehmerExportierenPanel extends AktionsPanel {
	private static final long serialVersionUID = 1L;
	/**
	 * Serves as parent component for the file and message dialogs and as the target of the refresh
	 * callbacks.
	 */
	private GlobaleBearbeitungView view;
	/**
	 * Grouping the three buttons lets only one be selected at a time, so exactly one format
	 * applies once a default is set.
	 */
	private final ButtonGroup buttonGroup = new ButtonGroup();
	private JRadioButton rdbtnTextdatei;
	private JRadioButton rdbtnExceldatei;
	private JRadioButton rdbtnExceldatei2007;

	/**
	 * Create the panel.
	 */
	public TeilnehmerExportierenPanel(GlobaleBearbeitungView ansicht) {
		view = ansicht;

		JLabel lblDieListeExportieren = new JLabel("Die Liste exportieren als:");
		rdbtnTextdatei = new JRadioButton("Textdatei");
		// Changing the format changes getCaption's text, so the view is asked to refresh its
		// action button.
		rdbtnTextdatei.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent event) {
				view.refreshAktionsButton();
			}
		});
		// Preselecting the text format means one button is always selected, so the extension chain
		// and the write branch always match a format.
		rdbtnTextdatei.setSelected(true);
		buttonGroup.add(rdbtnTextdatei);
		rdbtnExceldatei = new JRadioButton("Exceldatei");
		rdbtnExceldatei.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				view.refreshAktionsButton();
			}
		});
		buttonGroup.add(rdbtnExceldatei);
		rdbtnExceldatei2007 = new JRadioButton("Exceldatei (ab Version 2007)");
		rdbtnExceldatei2007.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				view.refreshAktionsButton();
			}
		});
		buttonGroup.add(rdbtnExceldatei2007);

		GroupLayout groupLayout = new GroupLayout(this);
		groupLayout.setHorizontalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addGroup(groupLayout.createParallelGroup(Alignment.LEADING)
						.addGroup(groupLayout.createSequentialGroup()
							.addComponent(rdbtnTextdatei)
							.addPreferredGap(ComponentPlacement.UNRELATED)
							.addComponent(rdbtnExceldatei)
							.addPreferredGap(ComponentPlacement.RELATED)
							.addComponent(rdbtnExceldatei2007))
						.addComponent(lblDieListeExportieren))
					.addContainerGap(9, Short.MAX_VALUE))
		);
		groupLayout.setVerticalGroup(
			groupLayout.createParallelGroup(Alignment.LEADING)
				.addGroup(groupLayout.createSequentialGroup()
					.addContainerGap()
					.addComponent(lblDieListeExportieren)
					.addGap(18)
					.addGroup(groupLayout.createParallelGroup(Alignment.BASELINE)
						.addComponent(rdbtnTextdatei)
						.addComponent(rdbtnExceldatei)
						.addComponent(rdbtnExceldatei2007))
					.addContainerGap(24, Short.MAX_VALUE))
		);
		setLayout(groupLayout);
	}
	
	/**
	 * Expects every element of data to be a Teilnehmer; a null array returns before the progress
	 * dialog is touched.
	 */
	@Override
	public void aktionAusfuehren(Object[] data, ProgressDialog pd) {
		// ggf. Abbruch, denn dann war keine gültige Auswahl verfügbar
		if (data == null) return;
		
		// Progress bei der Aktion einbinden
		pd.setMaximum(data.length);
		
		// Auswählen der Zieldatei
		SecureFileChooser dialog = new SecureFileChooser();
		// Any result other than approval skips the export entirely, and no file is written.
		int ret = dialog.showSaveDialog(view);
		if (ret == JFileChooser.APPROVE_OPTION) {
			// The appended extension must match the chosen format, so the same choice drives both
			// the extension and the writer used below.
			File saveFile = dialog.getSelectedFile();

			// Dateierweiterungen setzen
			if (rdbtnTextdatei.isSelected()) {
				// The check is case-sensitive: "liste" becomes "liste.txt", "liste.txt" stays as
				// is, and "liste.TXT" becomes "liste.TXT.txt".
				if (!saveFile.getPath().endsWith(".txt")) {
					saveFile = new File(saveFile.getPath() + ".txt");
				}
			} else if (rdbtnExceldatei.isSelected()) {
				if (!saveFile.getPath().endsWith(".xls")) {
					saveFile = new File(saveFile.getPath() + ".xls");
				}
			} else if (rdbtnExceldatei2007.isSelected()) {
				// Checked separately from ".xls", so with this format "a.xls" becomes
				// "a.xls.xlsx".
				if (!saveFile.getPath().endsWith(".xlsx")) {
					saveFile = new File(saveFile.getPath() + ".xlsx");
				}
			}

			// Datum-Format definieren
			DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
			// Set by either catch block and suppresses the success message at the end.
			boolean exportFehlgeschlagen = false;
			
			// Daten schreiben
			if (rdbtnTextdatei.isSelected()) {
				// Textdatei
				BufferedWriter ausgabe = null;
				try {	
					// FileWriter uses the platform default character encoding, which decides how
					// umlauts such as in "Straße" are stored.
					ausgabe = new BufferedWriter(new FileWriter(saveFile));

					// Namen der Spalten ausgeben
					ausgabe.write("Nachname\tVorname\tStraße\tPLZ\tOrt\tGeboren\tGeschlecht\tTelefon\tEmail\tSelektion");
					// A line break is written before each record rather than after it, so the file
					// ends without a trailing newline.
					for (Object element : data) {
						Teilnehmer teilnehmer = (Teilnehmer)element;
						
						// Daten zum Teilnehmer übertragen
						ausgabe.newLine();
						String wert;
						wert = teilnehmer.getTName();
						ausgabe.write(((wert == null) ? "" : wert) + "\t");
						wert = teilnehmer.getTVorname();
						ausgabe.write(((wert == null) ? "" : wert) + "\t");
						wert = teilnehmer.getTStrasse();
						ausgabe.write(((wert == null) ? "" : wert) + "\t");
						// The postal code is an int, and 0 is treated as missing and written as an
						// empty field.
						wert = Integer.toString(teilnehmer.getTPlz());
						ausgabe.write(((wert.equals("0")) ? "" : wert) + "\t");
						wert = teilnehmer.getTOrt();
						ausgabe.write(((wert == null) ? "" : wert) + "\t");
						// Uses the locale's short date style, unlike the fixed pattern in the
						// Excel branch.
						wert = df.format(teilnehmer.getTGebDat());
						ausgabe.write(((wert == null) ? "" : wert) + "\t");
						// The gender character is written as is, with no substitution for empty
						// values.
						ausgabe.write(teilnehmer.getTGeschl() + "\t");
						wert = teilnehmer.getTTel();
						ausgabe.write(((wert == null) ? "" : wert) + "\t");
						wert = teilnehmer.getTEmail();
						ausgabe.write(((wert == null) ? "" : wert) + "\t");
						wert = teilnehmer.getTSelektion();
						// The last column gets no trailing tab, so each line has exactly ten
						// fields separated by nine tabs.
						ausgabe.write((wert == null) ? "" : wert);

						// Fertig mit diesem Eintrag
						ausgabe.flush();
						pd.addProgress(1);
						// On cancel, the writer is closed and the partial file deleted; if
						// deletion fails, the file is scheduled for removal at JVM exit. The
						// return skips the success message, and the finally block's second close
						// has no effect on an already closed BufferedWriter.
						if (pd.isCanceled()) {
							ausgabe.close();
							if (saveFile.exists() && !saveFile.delete()) saveFile.deleteOnExit();
							return;
						}
					}
				} catch (Exception ex) {
					exportFehlgeschlagen = true;
					Fehlerverarbeitung.logError("Fehler beim Datenexport(Textdatei)", TeilnehmerExportierenPanel.class.getName(), "aktionAusfuehren", ex);
					Fehlerverarbeitung.showErrorMessage(view, "Beim Export der Daten ist ein Fehler aufgetreten.", "Fehler beim Export der Daten");
				} finally {
					try {
						// Runs on success, on failure and after the cancel return, so the file
						// handle is released on every path.
						if (ausgabe != null) ausgabe.close();
					} catch (IOException ex) {
						Fehlerverarbeitung.logWarning("Datei konnte nicht ordnungsgemäß geschlossen werden.", TeilnehmerExportierenPanel.class.getName(), "aktionAusfuehren", ex);
						ausgabe = null;
					}
				}
			} else {
				// Exceldatei (97/2007)
				Workbook mappe = null;
				OutputStream ausgabe = null;
				try {	
					// Opening the stream creates or truncates the target file before any workbook
					// content exists.
					ausgabe = new FileOutputStream(saveFile);
					if (rdbtnExceldatei.isSelected()) {
						// HSSFWorkbook produces the binary .xls format and XSSFWorkbook the .xlsx
						// format; the rest of the code uses only the common Workbook interface.
						mappe = new HSSFWorkbook();
					} else {
						mappe = new XSSFWorkbook();
					}

					CreationHelper createHelper = mappe.getCreationHelper();
					CellStyle dateCellStyle = mappe.createCellStyle();
				    // Fixed day/month/year pattern for the birth date column, which gives the
				    // cells a date display instead of a raw serial number.
				    dateCellStyle.setDataFormat(createHelper.createDataFormat().getFormat("dd/mm/yyyy"));
				    
					// Post-incremented, so the header goes to row 0 and the n-th participant to
					// row n.
					int zeilenIndex = 0;
					Sheet sheet = mappe.createSheet();
					
					// Namen der Spalten ausgeben
					Row zeile = sheet.createRow(zeilenIndex++);
					zeile.createCell(0).setCellValue("Nachname");
					zeile.createCell(1).setCellValue("Vorname");
					zeile.createCell(2).setCellValue("Straße");
					zeile.createCell(3).setCellValue("PLZ");
					zeile.createCell(4).setCellValue("Ort");
					zeile.createCell(5).setCellValue("Geboren");
					zeile.createCell(6).setCellValue("Geschlecht");
					zeile.createCell(7).setCellValue("Telefon");
					zeile.createCell(8).setCellValue("Email");
					zeile.createCell(9).setCellValue("Selektion");
					
					for (Object element : data) {
						Teilnehmer teilnehmer = (Teilnehmer)element;

						// Daten zum Teilnehmer übertragen
						zeile = sheet.createRow(zeilenIndex++);
						zeile.createCell(0).setCellValue(teilnehmer.getTName());
						zeile.createCell(1).setCellValue(teilnehmer.getTVorname());
						zeile.createCell(2).setCellValue(teilnehmer.getTStrasse());
						// Stored as text, so a missing postal code (0) becomes an empty cell
						// instead of the number 0.
						zeile.createCell(3).setCellValue((teilnehmer.getTPlz() == 0) ? "" : Integer.toString(teilnehmer.getTPlz()));
						zeile.createCell(4).setCellValue(teilnehmer.getTOrt());
						zeile.createCell(5).setCellStyle(dateCellStyle);
						// The cell styled in the previous line is fetched again so that the date
						// value is written into it.
						zeile.getCell(5).setCellValue(teilnehmer.getTGebDat());
						zeile.createCell(6).setCellValue(Character.toString(teilnehmer.getTGeschl()));
						zeile.createCell(7).setCellValue(teilnehmer.getTTel());
						zeile.createCell(8).setCellValue(teilnehmer.getTEmail());
						zeile.createCell(9).setCellValue(teilnehmer.getTSelektion());

						// Fertig mit diesem Eintrag
						pd.addProgress(1);
						// The workbook is written only after the loop ends, so on cancel nothing
						// of it has been saved. The file already created at opening is deleted, or
						// scheduled for deletion at exit.
						if (pd.isCanceled()) {
							ausgabe.close();
							if (saveFile.exists() && !saveFile.delete()) saveFile.deleteOnExit();
							return;
						}
					}

					// Mappe speichern
			        mappe.write(ausgabe);
				} catch (Exception ex) {
					exportFehlgeschlagen = true;
					// The log text names the format that failed, derived from the same radio
					// selection as the workbook type.
					Fehlerverarbeitung.logError("Fehler beim Datenexport(" + (rdbtnExceldatei.isSelected() ? "Exceldatei" : "Exceldatei(neues Format)") + ")", TeilnehmerExportierenPanel.class.getName(), "aktionAusfuehren", ex);
					Fehlerverarbeitung.showErrorMessage(view, "Beim Export der Daten ist ein Fehler aufgetreten.", "Fehler beim Export der Daten");
				} finally {
					try {
						if (ausgabe != null) ausgabe.close();
					} catch (Exception ex) {
						Fehlerverarbeitung.logWarning("Datei konnte nicht ordnungsgemäß geschlossen werden.", TeilnehmerExportierenPanel.class.getName(), "aktionAusfuehren", ex);
						ausgabe = null;
					}
				}
			}
			
			// Abschließen der Anzeige
			pd.close();
			
			// Information über erfolgte Änderungen ausgeben
			if (!exportFehlgeschlagen) Fehlerverarbeitung.showInformationMessage(view, "Es wurden " + data.length + " Teilnehmer exportiert.", "Vorgang abgeschlossen");
		}
	}

	/**
	 * @return Der Listentext für das Bestätigungsfeld.
	 */
	@Override
	public String getCaption() {
		// For example, with the first Excel option selected this yields "Teilnehmerliste als
		// Exceldatei exportieren".
		return "Teilnehmerliste als " + (rdbtnTextdatei.isSelected() ? "Textdatei" : (rdbtnExceldatei.isSelected() ? "Exceldatei" : "Exceldatei(neues Format)")) + " exportieren";
	}
}
