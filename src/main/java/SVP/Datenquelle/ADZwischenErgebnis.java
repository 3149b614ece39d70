/*
 * Persistent intermediate result for a completed discipline. Each row holds up to two values and
 * an order number, and points back to its AbsolvierteDisziplin through the three columns TNr, DNr
 * and Jahr. The owning AbsolvierteDisziplin keeps these rows in a cascading collection and can
 * overwrite their values from its transient array, using Reihenfolge as the row index.
 */
package SVP.Datenquelle;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

@Entity
public class ADZwischenErgebnis {
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private int ADZENr;
	@ManyToOne(fetch = FetchType.EAGER)
	@JoinColumns({
	@JoinColumn(name="TNr", referencedColumnName = "TNr"),
	@JoinColumn(name="DNr", referencedColumnName = "DNr"),
	@JoinColumn(name="Jahr", referencedColumnName = "Jahr")
	
	})
	private AbsolvierteDisziplin absolvierteDisziplin;
	/**
	 * Position of this result within its discipline; AbsolvierteDisziplin.applyTmpValues uses it
	 * as the row index into its temporary value array.
	 */
	private int Reihenfolge;
	private Double ZwErgebnis;
	private Double ZwErgebnis2;
	
	public int getADZENr() {
		return ADZENr;
	}
	public void setADZENr(int aDZENr) {
		ADZENr = aDZENr;
	}
	public AbsolvierteDisziplin getAbsolvierteDisziplin() {
		return absolvierteDisziplin;
	}
	public void setAbsolvierteDisziplin(AbsolvierteDisziplin absolvierteDisziplin) {
		this.absolvierteDisziplin = absolvierteDisziplin;
	}
	public int getReihenfolge() {
		return Reihenfolge;
	}
	public void setReihenfolge(int reihenfolge) {
		Reihenfolge = reihenfolge;
	}
	public Double getZwErgebnis() {
		return ZwErgebnis;
	}
	public void setZwErgebnis(Double zwErgebnis) {
		ZwErgebnis = zwErgebnis;
	}
	public Double getZwErgebnis2() {
		return ZwErgebnis2;
	}
	public void setZwErgebnis2(Double zwErgebnis2) {
		ZwErgebnis2 = zwErgebnis2;
	}
	
	/**
	 * Gibt eine Darstellung des Zwischenergebnisses als String zurück. Zur leichteren Textausgabe
	 * @param separator Zeichen zur Trennung
	 * @return String, das dem Pattern entspricht
	 */
	public String getStringRepresentation(String separator)
	{
		// Builds seven fields plus the end marker, each followed by the separator; a missing link
		// or a null value leaves its field empty, e.g. ADZENr 5, no link, Reihenfolge 2, values
		// 3.5 and null with separator ";" give "5;;;;2;3.5;;EOL".
		return Integer.toString(ADZENr)+ separator +
		((absolvierteDisziplin != null)?Integer.toString(absolvierteDisziplin.getTeilnehmer().getTNr()):"") +separator +
		((absolvierteDisziplin != null)?Integer.toString(absolvierteDisziplin.getDisziplin().getDNr()):"")+ separator +
		((absolvierteDisziplin != null)?Integer.toString(absolvierteDisziplin.getJahr()):"")+ separator +
		Integer.toString(Reihenfolge) + separator +
		((ZwErgebnis != null)?ZwErgebnis.toString():"")+ separator +
		((ZwErgebnis2 != null)?ZwErgebnis2.toString():"")+ separator +
		"EOL";
	}
}
