/*
 * A TreeSet subclass that adds only a serialization version identifier.
 */
package SVP.Helper;

import java.util.TreeSet;

public class SearchableTreeSet<E> extends TreeSet<E> {
	private static final long serialVersionUID = 1L;
}
