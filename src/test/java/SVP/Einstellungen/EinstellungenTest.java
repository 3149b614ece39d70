/*
 * Tests the settings pages on their own. zeige places a page in a frame and loads it, komponenten
 * and stand turn its visible input fields into one string, and aendern changes them as a user
 * would. The restart test compares each edited page with a fresh one created after the settings
 * are written and read again. The other tests drive groups, families and examiners by answering
 * modal dialogs through GlobaleBearbeitungTest.laufe and check the database with HQL. The
 * environment and the participant Anna Alt from @BeforeAll are shared by every test, and all
 * windows are disposed after each one.
 */
package SVP.Einstellungen;

import static SVP.TestUmgebung.hql;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JRadioButton;
import javax.swing.JSpinner;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.hibernate.Session;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import SVP.TestUmgebung;
import SVP.Datenquelle.BehinderungsKlasse;
import SVP.Datenquelle.EinstellungenManager;
import SVP.Datenquelle.Familie;
import SVP.Datenquelle.HibernateUtil;
import SVP.Datenquelle.Teilnehmer;
import SVP.Datenquelle.TeilnehmerFamilie;
import SVP.Datenquelle.TeilnehmerManager;
import SVP.GlobaleBearbeitung.GlobaleBearbeitungTest;
import SVP.Tools.Data;

/** Die Seiten der Einstellungen: speichern, nach einem Neustart wieder lesen; Gruppen, Familien, Gebühren-Rücksetzen. */
public class EinstellungenTest {

	@BeforeAll
	static void starten() throws Exception {
		TestUmgebung.starten("einstellungen");
		// wie nach der Installation: eine Einstellungsdatei ist vorhanden
		Data.setDQ_PASSWORT("");
		Data.setNA_PASSWORT("");
		Data.setMAIL_PASSWORD("");
		Data.writeToFile(new java.io.File(Data.getPATH(), "settings.txt"));
		Data.readSettings();
		// The tests below rely on this single participant, for example through get(0) on the
		// participant list.
		TeilnehmerManager.teilnehmerAnlegen("Alt", "Anna", 12345, "Weg 1", "Ort", new SimpleDateFormat("dd.MM.yyyy").parse("01.02.1980"), 'w', "", true, BehinderungsKlasse.NONE, 0, "", "");
	}

	@AfterEach
	void schliessen() throws Exception {
		// Disposing every window on the event thread keeps leftover dialogs and frames from being
		// found by the next test's finde or warte.
		SwingUtilities.invokeAndWait(() -> {
			for (java.awt.Window w : java.awt.Window.getWindows())
				w.dispose();
		});
	}

	/** Zeigt die Seite wie EinstellungenView (rechts im Fenster) und liest ihre Werte. */
	static <T extends SettingsPanel> T zeige(T p) throws Exception {
		// setParent runs before readInformation, and invokeAndWait returns only once the page is
		// filled and visible.
		SwingUtilities.invokeAndWait(() -> {
			JFrame f = new JFrame();
			f.getContentPane().add(p);
			p.setParent(f);
			p.readInformation();
			f.pack();
			f.setVisible(true);
		});
		return p;
	}

	/**
	 * Walks the tree depth-first and collects enabled, visible fields of the five input types in
	 * container order, which stand and aendern rely on. It does not descend into combo boxes and
	 * spinners, whose inner editor text fields would otherwise be counted a second time as
	 * JTextField.
	 */
	static List<Component> komponenten(Component c, List<Component> l) {
		if (c.isEnabled() && c.isVisible() && (c instanceof JTextField || c instanceof JCheckBox || c instanceof JRadioButton || c instanceof JComboBox || c instanceof JSpinner))
			l.add(c);
		if (c instanceof Container && !(c instanceof JComboBox || c instanceof JSpinner))
			for (Component k : ((Container) c).getComponents())
				komponenten(k, l);
		return l;
	}

	static String stand(SettingsPanel p) {
		StringBuilder sb = new StringBuilder();
		for (Component c : komponenten(p, new ArrayList<>()))
			sb.append(c instanceof JTextComponent ? ((JTextComponent) c).getText() : c instanceof AbstractButton ? ((AbstractButton) c).isSelected()
					: c instanceof JComboBox ? ((JComboBox<?>) c).getSelectedIndex() : ((JSpinner) c).getValue()).append('|');
		return sb.toString();
	}

	/** Ändert jedes Feld wie ein Benutzer: Kästchen umgeschaltet, Listen weitergestellt, danach Zahlen geändert und Texte ergänzt. */
	static void aendern(SettingsPanel p) {
		for (Component c : komponenten(p, new ArrayList<>())) {
			// && binds tighter than ||, so every check box is toggled but a radio button is
			// clicked only when it is not selected; combo boxes move to their last item and
			// spinners step back one value when they can.
			if (c instanceof JCheckBox || c instanceof JRadioButton && !((JRadioButton) c).isSelected())
				((AbstractButton) c).doClick();
			else if (c instanceof JComboBox && ((JComboBox<?>) c).getItemCount() > 1)
				((JComboBox<?>) c).setSelectedIndex(((JComboBox<?>) c).getItemCount() - 1);
			else if (c instanceof JSpinner && ((JSpinner) c).getPreviousValue() != null)
				((JSpinner) c).setValue(((JSpinner) c).getPreviousValue());
		}
		// The list is collected again because the first pass may enable or disable fields.
		for (Component c : komponenten(p, new ArrayList<>()))
			if (c instanceof JTextField && ((JTextField) c).isEditable()) {
				JTextField t = (JTextField) c;
				// An empty field becomes "4". Digits n become n % 9 + 1, so "8" becomes "9", "9"
				// becomes "1" and "17" becomes "9". Text such as "12,00 €" becomes "3,50", and
				// anything else gets an "x" appended. More than ten digits would overflow parseInt
				// and throw NumberFormatException.
				t.setText(t.getText().isEmpty() ? "4" : t.getText().matches("[0-9]+") ? Integer.toString(Integer.parseInt(t.getText()) % 9 + 1) : t.getText().matches("[0-9]+,[0-9]{2}.*") ? "3,50" : t.getText() + "x");
			}
	}

	@Test
	public void seitenBehaltenIhreWerteNachDemNeustart() throws Exception {
		// Each pair holds the page that is edited and saved, and a second instance that is loaded
		// only after the restart, so it reads the stored values.
		SettingsPanel[][] seiten = { { new PanelStandardwerte(), new PanelStandardwerte() }, { new PanelGebuehren(), new PanelGebuehren() },
				{ new PanelVerwaltung(), new PanelVerwaltung() }, { new PanelDatensicherung(), new PanelDatensicherung() },
				{ new PanelDruckOptionen(), new PanelDruckOptionen() }, { new PanelMiniSpA(), new PanelMiniSpA() },
				{ new PanelDatenschutz(), new PanelDatenschutz() }, { new PanelFamilien(), new PanelFamilien() } };
		for (SettingsPanel[] s : seiten) {
			SettingsPanel p = zeige(s[0]);
			String vorher = stand(p);
			SwingUtilities.invokeAndWait(() -> aendern(p));
			String geaendert = stand(p);
			// Fails, naming the page, if aendern changed nothing visible on it.
			assertNotEquals(vorher, geaendert, p.getClass().getSimpleName());
			SwingUtilities.invokeAndWait(() -> {
				// saveInformation is called only after the page reports it may be closed.
				assertTrue(p.isClosable(), p.getClass().getSimpleName());
				p.saveInformation();
			});
		}
		// Programmende wie SVP_2.stop() (schreibt die Einstellungen), Neustart liest sie aus settings.txt und der Datenbank
		Data.writeSettings();
		EinstellungenManager.write();
		Data.readSettings();
		EinstellungenManager.read();
		for (SettingsPanel[] s : seiten)
			assertEquals(stand(s[0]), stand(zeige(s[1])), s[0].getClass().getSimpleName());
		String lizenz = TestUmgebung.texte(zeige(new PanelLizenz()));
		// The licence page is only read, never edited, and must show the test-licence texts.
		assertTrue(lizenz.contains("Unregistrierte Testlizenz") && lizenz.contains("Bis zu 10 Teilnehmer"), lizenz);
	}

	@Test
	public void gebuehrenEinstellungenDerTeilnehmerZuruecksetzen() throws Exception {
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		// Gives every participant an individual certificate-order setting that the reset must
		// remove.
		s.createQuery("UPDATE Teilnehmer SET bestelltUrkunde=?").setParameter(0, true).executeUpdate();
		s.getTransaction().commit();
		s.close();
		zeige(new PanelGebuehren());
		TestUmgebung.klicke("Individuelle Einstellungen für Teilnehmer zurücksetzen");
		antworten("Ja", "OK");
		// After the reset the value is null, not false, so the participant has no individual
		// setting left.
		assertNull(TeilnehmerManager.listTeilnehmer().get(0).isBestelltUrkunde());
	}

	static void eingeben(String titel, String text) throws Exception {
		// Picks the text field whose window is a JDialog with the given title, so fields in the
		// settings frame itself are never matched.
		JTextField f = TestUmgebung.warte(JTextField.class, t -> SwingUtilities.getWindowAncestor(t) instanceof javax.swing.JDialog && titel.equals(((javax.swing.JDialog) SwingUtilities.getWindowAncestor(t)).getTitle()));
		SwingUtilities.invokeAndWait(() -> f.setText(text));
		antworten("OK");
	}

	/** Beantwortet die Dialoge, die ein Knopf im Fenster öffnet, und wartet, bis sein Auftrag fertig ist. */
	static void antworten(String... knoepfe) throws Exception {
		// The job is empty, so laufe only answers the dialogs. The following invokeAndWait lets
		// the event thread finish the updates that closing the dialog started before the caller
		// checks anything.
		GlobaleBearbeitungTest.laufe(() -> {}, (Object[]) knoepfe);
		SwingUtilities.invokeAndWait(() -> {});
	}

	@Test
	public void gruppenNeuUmbenennenLoeschen() throws Exception {
		PanelGruppen p = zeige(new PanelGruppen());
		JTable t = TestUmgebung.finde(p, JTable.class, x -> true);
		TestUmgebung.klicke("Neu");
		eingeben("Gruppe erstellen", "Klasse 5a");
		assertEquals(1, hql("FROM Gruppe WHERE GName='Klasse 5a'").size());
		// Row 0 is the only group at this point.
		SwingUtilities.invokeAndWait(() -> t.setRowSelectionInterval(0, 0));
		TestUmgebung.klicke("Bearbeiten");
		eingeben("Gruppe bearbeiten", "Klasse 6a");
		assertEquals("Klasse 6a", t.getValueAt(0, 0).toString());
		SwingUtilities.invokeAndWait(() -> t.setRowSelectionInterval(0, 0));
		TestUmgebung.klicke("Löschen");
		antworten("Ja");
		assertTrue(hql("FROM Gruppe").isEmpty());
	}

	@Test
	public void familienNeuMitgliedEntfernenLoeschen() throws Exception {
		PanelFamilien p = zeige(new PanelFamilien());
		TestUmgebung.klicke("Neu");
		eingeben("Familie erstellen", "Familie Alt");
		Familie f = (Familie) hql("FROM Familie").get(0);
		assertEquals("Familie Alt", f.getFName());
		Session s = HibernateUtil.getSessionFactory().openSession();
		s.beginTransaction();
		// Adds the membership directly in the database, bypassing the settings page.
		TeilnehmerFamilie tf = new TeilnehmerFamilie();
		tf.setFNr(f.getFNr());
		tf.setTNr(((Teilnehmer) hql("FROM Teilnehmer").get(0)).getTNr());
		s.save(tf);
		s.getTransaction().commit();
		s.close();
		// die Seite neu öffnen, nachdem der Teilnehmer (in der Teilnehmerverwaltung) der Familie zugeordnet wurde
		SwingUtilities.invokeAndWait(p::readInformation);
		JTable familien = TestUmgebung.finde(p, JTable.class, x -> x.getRowCount() == 1);
		// Auswahl mit der Maus
		SwingUtilities.invokeAndWait(() -> {
			// Wrapping the selection in adjusting true/false mirrors a mouse drag. The final false
			// fires the selection event that listeners ignoring adjusting events react to.
			familien.getSelectionModel().setValueIsAdjusting(true);
			familien.setRowSelectionInterval(0, 0);
			familien.getSelectionModel().setValueIsAdjusting(false);
		});
		// The second table shows the family's members and appears once a family is selected.
		JTable mitglieder = TestUmgebung.warte(JTable.class, x -> x != familien && x.getRowCount() == 1);
		SwingUtilities.invokeAndWait(() -> mitglieder.setRowSelectionInterval(0, 0));
		TestUmgebung.klicke("Aus der Familie entfernen");
		antworten("Ja");
		assertTrue(hql("FROM TeilnehmerFamilie").isEmpty());
		TestUmgebung.klicke("Löschen");
		antworten("Ja");
		assertTrue(hql("FROM Familie").isEmpty());
	}

	/** Tippt den Text ins Feld und verlässt es (die Dialoge übernehmen Eingaben beim Verlassen). */
	static void tippe(String titel, int nr, String text) throws Exception {
		// The text fields are numbered in container order, so nr 0, 1 and 2 are the first, second
		// and third fields of the dialog.
		javax.swing.JDialog d = TestUmgebung.warte(javax.swing.JDialog.class, x -> titel.equals(x.getTitle()) && x.isShowing());
		List<Component> felder = komponenten(d, new ArrayList<>());
		felder.removeIf(c -> !(c instanceof JTextField));
		JTextField f = (JTextField) felder.get(nr);
		SwingUtilities.invokeAndWait(() -> {
			f.setText(text);
			// setText alone fires no focus event, so each focus listener is called directly with a
			// FOCUS_LOST event.
			for (java.awt.event.FocusListener l : f.getFocusListeners())
				l.focusLost(new java.awt.event.FocusEvent(f, java.awt.event.FocusEvent.FOCUS_LOST));
		});
	}

	@Test
	public void prueferMitUnterschriftAusBilddatei() throws Exception {
		java.io.File bild = new java.io.File(TestUmgebung.daten, "unterschrift.bmp");
		// A 400 × 100 white image with one black diagonal line serves as the signature file.
		java.awt.image.BufferedImage img = new java.awt.image.BufferedImage(400, 100, java.awt.image.BufferedImage.TYPE_INT_RGB);
		java.awt.Graphics2D g = img.createGraphics();
		g.setColor(java.awt.Color.WHITE);
		g.fillRect(0, 0, 400, 100);
		g.setColor(java.awt.Color.BLACK);
		g.drawLine(20, 80, 380, 20);
		g.dispose();
		javax.imageio.ImageIO.write(img, "bmp", bild);

		PanelPruefer p = zeige(new PanelPruefer());
		TestUmgebung.klicke("Neu");
		// The title is read from the showing DialogPruefer so that tippe finds the same dialog.
		String titel = TestUmgebung.warte(javax.swing.JDialog.class, x -> x instanceof DialogPruefer && x.isShowing()).getTitle();
		tippe(titel, 0, "Max Muster");
		tippe(titel, 1, "MM");
		tippe(titel, 2, "4711");
		TestUmgebung.klicke("Datei wählen");
		GlobaleBearbeitungTest.datei(bild);
		javax.swing.JDialog schnitt = TestUmgebung.warte(javax.swing.JDialog.class, x -> x instanceof DialogUnterschriftAusschneiden && x.isShowing());
		// Clicked through invokeLater so the test thread does not block; it then polls for at most
		// 100 × 50 ms for the cut dialog to close.
		SwingUtilities.invokeLater(TestUmgebung.finde(schnitt, AbstractButton.class, b -> "OK".equals(b.getText()))::doClick);
		for (int i = 0; i < 100 && schnitt.isShowing(); i++)
			Thread.sleep(50);
		antworten("OK");
		SVP.Datenquelle.Pruefer pr = (SVP.Datenquelle.Pruefer) hql("FROM Pruefer").get(0);
		assertEquals("Max Muster", pr.getPName());
		assertEquals("4711", pr.getPNummer());
		assertEquals(347, pr.getPUnterschrift().getWidth());
		// Masking keeps only the alpha byte, so this asserts that the stored pixel is fully
		// opaque.
		assertEquals(0xFF000000, pr.getPUnterschrift().getRGB(200, 35) & 0xFF000000);

		// bearbeiten, als Standard-Prüfer speichern, löschen
		JTable t = TestUmgebung.finde(p, JTable.class, x -> x.getRowCount() == 1);
		SwingUtilities.invokeAndWait(() -> t.setRowSelectionInterval(0, 0));
		TestUmgebung.klicke("Bearbeiten");
		titel = TestUmgebung.warte(javax.swing.JDialog.class, x -> x instanceof DialogPruefer && x.isShowing()).getTitle();
		tippe(titel, 0, "Maxi Muster");
		antworten("OK");
		assertEquals("Maxi Muster", ((SVP.Datenquelle.Pruefer) hql("FROM Pruefer").get(0)).getPName());
		SwingUtilities.invokeAndWait(() -> {
			// Reloads the page so the examiner list is current, selects the first entry as default
			// and saves, which stores its short code "MM".
			p.readInformation();
			TestUmgebung.finde(p, JComboBox.class, x -> true).setSelectedIndex(0);
			p.saveInformation();
		});
		assertEquals("MM", EinstellungenManager.get("StdPrueferKuerzel"));
		SwingUtilities.invokeAndWait(() -> t.setRowSelectionInterval(0, 0));
		TestUmgebung.klicke("Löschen");
		antworten("Ja");
		assertTrue(hql("FROM Pruefer").isEmpty());
		// Deleting the examiner also clears the stored default, so the lookup falls back to "".
		assertEquals("", EinstellungenManager.get("StdPrueferKuerzel", ""));
	}
}
