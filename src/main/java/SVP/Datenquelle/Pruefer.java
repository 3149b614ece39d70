/*
 * Persists an examiner with a number, abbreviation, name, active flag and a signature image stored
 * as a byte LOB. The image is decoded once into a transient cache and re-encoded on each set, so
 * repeated reads skip decoding. Identity for equals and hashCode rests on the generated PNr.
 * equalsPrecisely compares the content fields instead.
 */
package SVP.Datenquelle;

import SVP.Fehlerverarbeitung.Fehlerverarbeitung;
import SVP.Tools.DateiFunktionen;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

@Entity
public class Pruefer {
	@Id @GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer PNr;
	private String PNummer;
	@Lob
	private byte[] PUnterschrift;
	private boolean PAktiv;
	private String PKuerzel;
	private String PName;
	
	@OneToMany(mappedBy="pruefer")
	private Collection<AbsolvierteDisziplin> abgenommeneDisziplinen = new ArrayList<>();
	/**
	 * Not persisted; getPUnterschrift fills it on its first call after loading or after
	 * clearImgCache.
	 */
	@Transient
	private BufferedImage imgCache;
	
	public int getPNr() {
		return PNr;
	}
	
	public void setPNr(int pNr) {
		PNr = pNr;
	}
	
	public String getPNummer() {
		return PNummer;
	}
	
	public void setPNummer(String pNummer) {
		PNummer = pNummer;
	}
	
	public BufferedImage getPUnterschrift() {
		if (imgCache == null && PUnterschrift != null) {imgCache = DateiFunktionen.byteArrayToImage(PUnterschrift);}
		return imgCache;
	}

	public byte[] getPUnterschriftArray() {
		return PUnterschrift;
	}
	
	/**
	 * The cache is updated first; if encoding throws, the error is logged and the stored bytes
	 * stay as they were.
	 */
	public void setPUnterschrift(BufferedImage pUnterschrift) {
		imgCache = pUnterschrift;
		if (pUnterschrift == null) {
			PUnterschrift = null;
		} else {
			try {
				PUnterschrift = DateiFunktionen.imageToByteArray(pUnterschrift);
			} catch (IOException e) {
				Fehlerverarbeitung.logError("Bild konnte nicht in Byte-Array konvertiert werden." ,"SVP.Datenquelle.Pruefer","setPUnterschrift()",e);
			}
		}
	}
	
	public boolean isPAktiv() {
		return PAktiv;
	}
	
	public void setPAktiv(boolean pAktiv) {
		PAktiv = pAktiv;
	}
	
	public String getPKuerzel() {
		return PKuerzel;
	}
	
	public void setPKuerzel(String pKuerzel) {
		PKuerzel = pKuerzel;
	}
	
	public String getPName() {
		return PName;
	}
	
	public void setPName(String pName) {
		PName = pName;
	}
	
	public Collection<AbsolvierteDisziplin> getAbgenommeneDisziplinen() {
		return abgenommeneDisziplinen;
	}
	
	public void setAbgenommeneDisziplinen(Collection<AbsolvierteDisziplin> abgenommeneDisziplinen) {
		this.abgenommeneDisziplinen = abgenommeneDisziplinen;
	}
	
	@Override
	public String toString() {
		return PKuerzel;
	}
	
	/**
	 * Unsaved instances with null PNr equal only themselves; saved ones compare by PNr.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Pruefer)) {return false;}
		Pruefer p = (Pruefer) o;
		if (p == this) {return true;}
		if (PNr != null && PNr.equals(p.PNr)) {return true;}
		return false;
	}
	
	@Override
	public int hashCode() {
		// Zero for unsaved instances, matching equals.
		return PNr == null ? 0 : PNr.hashCode();
	}
	
	/**
	 * Signature bytes appear in Arrays.toString form, for example [1, 2] or null.
	 */
	public String getStringRepresentation(String separator) {
		return Integer.toString(PNr) + separator
				+ PNummer + separator
				+ Boolean.toString(PAktiv) + separator
				+ PKuerzel + separator
				+ PName + separator
				+ Arrays.toString(PUnterschrift) + separator
				+ "EOL";
	}
	
	/**
	 * Ignores PNr. Any field that is null in p matches anything; otherwise the fields must be
	 * equal. Example: p with only PAktiv set matches whenever the flags agree, but this with null
	 * PName never matches p with a non-null PName.
	 */
	public boolean equalsPrecisely(Pruefer p) {
		if (p == null) {return false;}
		if ((
				((PNummer != null) && PNummer.equals(p.PNummer)) ||
				(p.PNummer == null)
			)
			&& (PAktiv == p.PAktiv)
			&& (
				((PKuerzel != null) && PKuerzel.equals(p.PKuerzel)) ||
				(p.PKuerzel == null)
			)
			&& (
				((PName != null) && PName.equals(p.PName)) ||
				(p.PName == null)
			)
			&& (
				((PUnterschrift != null) && Arrays.equals(PUnterschrift, p.PUnterschrift)) ||
				(p.PUnterschrift == null)
			)
			) {
			return true;
		} else {return false;}
	}	
	
	/**
	 * Makes the next getPUnterschrift decode the stored bytes again.
	 */
	public void clearImgCache() {
		imgCache = null;
	}
	
}
