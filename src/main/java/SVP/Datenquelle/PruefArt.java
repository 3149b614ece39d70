/*
 * Persists one kind of test with a name and an abbreviation, keyed by a number the caller must set
 * since no generator is declared. Pruefung rows reference it and appear here as the inverse
 * collection.
 */
package SVP.Datenquelle;

import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;

@Entity
public class PruefArt {
	@Id
	private int PruefArtNr;
	private String PruefArtName;
	private String PruefArtKuerzel;
	
	@OneToMany(mappedBy="pruefArt")
	private Collection<Pruefung> pruefungen = new ArrayList<Pruefung>();

	public int getPruefArtNr() {
		return PruefArtNr;
	}

	public void setPruefArtNr(int pruefArtNr) {
		PruefArtNr = pruefArtNr;
	}

	public String getPruefArtName() {
		return PruefArtName;
	}

	public void setPruefArtName(String pruefArtName) {
		PruefArtName = pruefArtName;
	}

	public String getPruefArtKuerzel() {
		return PruefArtKuerzel;
	}

	public void setPruefArtKuerzel(String pruefArtKuerzel) {
		PruefArtKuerzel = pruefArtKuerzel;
	}

	public Collection<Pruefung> getPruefungen() {
		return pruefungen;
	}

	public void setPruefungen(Collection<Pruefung> pruefungen) {
		this.pruefungen = pruefungen;
	}
	
	/**
	 * Yields the name, which is null until set.
	 */
	@Override
	public String toString() {
		return PruefArtName;
	}
}
