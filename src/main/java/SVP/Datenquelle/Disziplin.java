/*
 * Persistent discipline with a name, a unit, display flags and its discipline group, plus the
 * completed disciplines and point entries that refer to it. Identity is the number DNr. Equals
 * accepts another Disziplin with the same number, or a DisziplinZusatzWrapper with the same number
 * only when its suffix is "alle". The copy constructor lets DisziplinZusatzWrapper build on an
 * existing discipline's data.
 */
package SVP.Datenquelle;

import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

@Entity
public class Disziplin {
	@Id
	private int DNr;
	private String DName;
	private String DEinheit;
	/**
	 * DSichtbar is the flag AbsolvierteDisziplinenManager filters on; DZusatz selects disciplines
	 * for Disziplinengruppe.getZusatzdisziplinen.
	 */
	private boolean DSichtbar;
	private boolean DInvertiert;
	private boolean DSchwimm;
	private boolean DZusatz;
	@ManyToOne
	@JoinColumn(name = "DGNr")
	private Disziplinengruppe disziplinengruppe;

	/**
	 * Both collections are inverse sides; the links are stored on the AbsolvierteDisziplin and
	 * Punkte rows.
	 */
	@OneToMany(mappedBy = "disziplin")
	private Collection<AbsolvierteDisziplin> absolvierteDisziplinen = new ArrayList<AbsolvierteDisziplin>();

	@OneToMany(mappedBy = "disziplin")
	private Collection<Punkte> punkte = new ArrayList<Punkte>();

	public Disziplin(){
		
	}
	
	/**
	 * Copies every field; the two collections are taken over as the same objects, so the copy and
	 * the source share them and a change made through one is visible through the other.
	 */
	public Disziplin(Disziplin d) {
		this.DNr = d.getDNr();
		this.DName = d.getDName();
		this.DEinheit = d.getDEinheit();
		this.DSichtbar = d.isDSichtbar();
		this.DInvertiert = d.isDInvertiert();
		this.DSchwimm = d.isDSchwimm();
		this.DZusatz = d.isDZusatz();
		this.disziplinengruppe = d.getDisziplinengruppe();
		this.absolvierteDisziplinen = d.getAbsolvierteDisziplinen();
		this.punkte = d.getPunkte();
	}

	public int getDNr() {
		return DNr;
	}

	public void setDNr(int dNr) {
		DNr = dNr;
	}

	public String getDName() {
		return DName;
	}

	public void setDName(String dName) {
		DName = dName;
	}

	public String getDEinheit() {
		return DEinheit;
	}

	public void setDEinheit(String dEinheit) {
		DEinheit = dEinheit;
	}

	public boolean isDSichtbar() {
		return DSichtbar;
	}

	public void setDSichtbar(boolean dSichtbar) {
		DSichtbar = dSichtbar;
	}

	public boolean isDInvertiert() {
		return DInvertiert;
	}

	public void setDInvertiert(boolean dInvertiert) {
		DInvertiert = dInvertiert;
	}

	public boolean isDSchwimm() {
		return DSchwimm;
	}

	public void setDSchwimm(boolean dSchwimm) {
		DSchwimm = dSchwimm;
	}

	public boolean isDZusatz() {
		return DZusatz;
	}

	public void setDZusatz(boolean dZusatz) {
		DZusatz = dZusatz;
	}

	public Disziplinengruppe getDisziplinengruppe() {
		return disziplinengruppe;
	}

	public void setDisziplinengruppe(Disziplinengruppe disziplinengruppe) {
		this.disziplinengruppe = disziplinengruppe;
	}

	public Collection<AbsolvierteDisziplin> getAbsolvierteDisziplinen() {
		return absolvierteDisziplinen;
	}

	public void setAbsolvierteDisziplinen(Collection<AbsolvierteDisziplin> absolvierteDisziplinen) {
		this.absolvierteDisziplinen = absolvierteDisziplinen;
	}

	public Collection<Punkte> getPunkte() {
		return punkte;
	}

	public void setPunkte(Collection<Punkte> punkte) {
		this.punkte = punkte;
	}

	@Override
	public String toString() {
		return DName;
	}
	
	@Override
	public boolean equals(Object o) {
		if(o instanceof Disziplin){
			if(((Disziplin) o).getDNr() == this.DNr)
				return true;
			else
				return false;
		} else if(o instanceof DisziplinZusatzWrapper){
			// A wrapper counts as equal only when its suffix is exactly "alle"; any other suffix,
			// e.g. "Halle", makes it unequal even with the same DNr. A null suffix throws
			// NullPointerException at this call.
			if(((DisziplinZusatzWrapper) o).getZusatz().equals("alle") && ((DisziplinZusatzWrapper) o).getDNr() == this.DNr)
				return true;
			else
				return false;
		} else
			return false;
	}

}
