/*
 * Persistent badge type with a number, a name and the examinations that refer to it. Besides its
 * plain name it can render a count for type 200 and can check whether a single letter B, S or G
 * matches the type.
 */
package SVP.Datenquelle;

import java.util.ArrayList;
import java.util.Collection;

import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.OneToMany;

@Entity
public class AbzArt {
	@Id
	private int AbzArtNr;
	private String AbzArtName;
	/**
	 * Inverse side of Pruefung.abzArt; the link is stored on the Pruefung rows.
	 */
	@OneToMany(mappedBy = "abzArt")
	private Collection<Pruefung> pruefungen = new ArrayList<Pruefung>();

	public int getAbzArtNr() {
		return AbzArtNr;
	}

	public void setAbzArtNr(int abzArtNr) {
		AbzArtNr = abzArtNr;
	}

	public String getAbzArtName() {
		return AbzArtName;
	}

	public void setAbzArtName(String abzArtName) {
		AbzArtName = abzArtName;
	}

	public Collection<Pruefung> getPruefungen() {
		return pruefungen;
	}

	public void setPruefungen(Collection<Pruefung> pruefungen) {
		this.pruefungen = pruefungen;
	}

	@Override
	public String toString() {
		return AbzArtName;
	}

	public String toString(int anz) {
		// Only type 200 appends the count, e.g. name "X" with anz 3 gives "X 3"; every other type
		// returns just its name.
		if (AbzArtNr == 200)
			return AbzArtName + " " + anz;
		else
			return toString();
	}
	
	/**
	 * Prüft, ob das übergebene Zeichen (ohne Beachtung der Groß-/Kleinschreibung) zur Abzeichenart passt:
	 * Art 1 zu 'B', Art 3 zu 'S', Art 5 zu 'G', Art 200 zu jedem dieser drei Zeichen
	 */
	public boolean equalsCharacter(char abz)
	{
		// Any number other than 1, 3, 5 and 200 matches no letter and falls through to false.
		switch (AbzArtNr) {
		case 1:
			if (Character.toUpperCase(abz) == 'B')
				return true;
			else
				return false;
		case 3:
			if (Character.toUpperCase(abz) == 'S')
				return true;
			else
				return false;
		case 5:
			if (Character.toUpperCase(abz) == 'G')
				return true;
			else
				return false;
		case 200:
			if (Character.toUpperCase(abz) == 'B' || Character.toUpperCase(abz) == 'S' || Character.toUpperCase(abz) == 'G')
				return true;
			else return false;
		}
		return false;
	}

}
