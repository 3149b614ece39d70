/*
 * JPA entity for one participant: personal data, disability class and grade, order flags, and
 * links to completed disciplines, exams, association badges, families and groups. Birth year alone
 * drives the age values, and that age, together with sex and disability class, selects the Punkte
 * rows from which disziplinenErstellen builds a year's AbsolvierteDisziplin records.
 * gruppeGeschafft decides whether a discipline group counts as achieved in a year, and
 * getLetztePruefung finds the newest exam. Some methods open and close their own Hibernate
 * session; the overloads that take a Session leave the transaction to the caller.
 */
package SVP.Datenquelle;

import SVP.Helper.PruefungJahrComparator;
import SVP.Tools.Data;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.OneToMany;

import org.hibernate.Criteria;
import org.hibernate.FetchMode;
import org.hibernate.Query;
import org.hibernate.Session;
import org.hibernate.criterion.Restrictions;

@Entity
public class Teilnehmer 
{
	/**
	 * Null until the database assigns a key on insert; getTNr unboxes it, so it may only be called
	 * once the key is set.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Integer TNr;
	
	private String TName;
	
	private String TVorname;
	
	private int TPlz;
	
	private String TStrasse;
	
	private String TOrt;
	
	private Date TGebDat;
	
	private char TGeschl;
	
	private String TTel;
	
	private boolean TAktiv;
	
	/**
	 * Persisted as the enum constant's name; new participants start as NONE with grade 0.
	 */
	@Enumerated(EnumType.STRING)
	private BehinderungsKlasse TBehinderungsKlasse = BehinderungsKlasse.NONE;
	
	private int TGradDerBehinderung = 0;
	
	private String TMemo;
	
	private String TEmail;
	
	private String TSelektion;
	
	private String TMitgliedsNr;
	
	private Boolean bestelltUrkunde;
	
	private Boolean bestelltAbzeichen;
	
	private Boolean bestelltZusatzabzeichen;
	
	/**
	 * Deleting a participant also deletes these rows; the association is owned by the teilnehmer
	 * field on the other side.
	 */
	@OneToMany(mappedBy="teilnehmer", cascade=CascadeType.REMOVE)
	private Collection<AbsolvierteDisziplin> absolvierteDisziplinen = new ArrayList<>();

	/**
	 * Loaded eagerly; the initial TreeSet orders exams by PruefungJahrComparator, and two exams
	 * that comparator ranks equal occupy one slot.
	 */
	@OneToMany(mappedBy="teilnehmer", cascade=CascadeType.REMOVE, fetch=FetchType.EAGER)
	private Collection<Pruefung> pruefungen = new TreeSet<>(new PruefungJahrComparator());
	
	@OneToMany(mappedBy="teilnehmer", cascade=CascadeType.REMOVE)
	private Collection<TeilnehmerVerbandsabzeichen> verbandsabzeichen = new ArrayList<>();
		
	/**
	 * Families whose FParent is this participant; there is no cascade, so deleting the participant
	 * leaves them untouched.
	 */
	@OneToMany(mappedBy="FParent")
	private Collection<Familie> hauptfamilien = new ArrayList<>();
	
	/**
	 * Owning side of the TeilnehmerFamilie join table, which is also mapped as its own entity.
	 */
	@ManyToMany
	@JoinTable(
	name="TeilnehmerFamilie",
	joinColumns=@JoinColumn(name="TNr"),
	inverseJoinColumns=@JoinColumn(name="FNr")
	)
	private Collection<Familie> familien = new ArrayList<>();
	
	@ManyToMany
	@JoinTable(
	name="TeilnehmerGruppe",
	joinColumns=@JoinColumn(name="TNr"),
	inverseJoinColumns=@JoinColumn(name="GNr")
	)
	private Collection<Gruppe> gruppen = new ArrayList<>();
	
	public int getTNr(){
		return TNr;
	}
	public void setTNr( int tNr ){
		TNr = tNr;
	}
	public String getTName(){
		return TName;
	}
	public void setTName(String tName) {
		TName = tName;
	}
	public String getTVorname(){
		return TVorname;
	}
	public void setTVorname( String tVorname ){
		TVorname = tVorname;
	}
	public int getTPlz(){
		return TPlz;
	}
	public void setTPlz( int tPlz ){
		TPlz = tPlz;
	}
	public String getTStrasse(){
		return TStrasse;
	}
	public void setTStrasse( String tStrasse ){
		TStrasse = tStrasse;
	}
	public String getTOrt(){
		return TOrt;
	}
	public void setTOrt( String tOrt ){
		TOrt = tOrt;
	}
	public Date getTGebDat(){
		return TGebDat;
	}
	public void setTGebDat( Date tGebDat ){
		TGebDat = tGebDat;
	}
	public char getTGeschl(){
		return TGeschl;
	}
	public void setTGeschl( char tGeschl ){
		TGeschl = tGeschl;
	}
	public String getTTel() {
		return TTel;
	}
	public void setTTel(String tTel) {
		TTel = tTel;
	}
	public boolean isTAktiv(){
		return TAktiv;
	}
	public void setTAktiv( boolean tAktiv ){
		TAktiv = tAktiv;
	}
	public BehinderungsKlasse getTBehinderungsKlasse(){
		return TBehinderungsKlasse;
	}
	public void setTBehinderungsKlasse( BehinderungsKlasse tBehinderungsKlasse ){
		TBehinderungsKlasse = tBehinderungsKlasse;
	}
	public int getTGradDerBehinderung(){
		return TGradDerBehinderung;
	}
	public void setTGradDerBehinderung( int tGradDerBehinderung ){
		TGradDerBehinderung = tGradDerBehinderung;
	}
	public String getTMemo(){
		return TMemo;
	}
	public void setTMemo( String tMemo ){
		TMemo = tMemo;
	}
	public String getTEmail() 
	{
		return TEmail;
	}
	public void setTEmail( String tEmail ) 
	{
		TEmail = tEmail;
	}
	public String getTSelektion() {
		return TSelektion;
	}
	public void setTSelektion(String tSelektion) {
		TSelektion = tSelektion;
	}
	public String getTMitgliedsNr() {
		return TMitgliedsNr;
	}
	public void setTMitgliedsNr(String tMitgliedsNr) {
		TMitgliedsNr = tMitgliedsNr;
	}
	public Boolean isBestelltUrkunde() {
		return bestelltUrkunde;
	}
	public void setBestelltUrkunde(Boolean bestelltUrkunde) {
		this.bestelltUrkunde = bestelltUrkunde;
	}
	public Boolean isBestelltAbzeichen() {
		return bestelltAbzeichen;
	}
	public void setBestelltAbzeichen(Boolean bestelltAbzeichen) {
		this.bestelltAbzeichen = bestelltAbzeichen;
	}
	public Boolean isBestelltZusatzabzeichen() {
		return bestelltZusatzabzeichen;
	}
	public void setBestelltZusatzabzeichen(Boolean bestelltZusatzabzeichen) {
		this.bestelltZusatzabzeichen = bestelltZusatzabzeichen;
	}
	public Collection<AbsolvierteDisziplin> getAbsolvierteDisziplinen() 
	{
		return absolvierteDisziplinen;
	}
	public void setAbsolvierteDisziplinen( Collection<AbsolvierteDisziplin> absolvierteDisziplinen ) 
	{
		this.absolvierteDisziplinen = absolvierteDisziplinen;
	}
	public Collection<Pruefung> getPruefungen()
	{
		return pruefungen;
	}
	public void setPruefungen( Collection<Pruefung> pruefungen )
	{
		this.pruefungen = pruefungen;
	}
	public Collection<TeilnehmerVerbandsabzeichen> getVerbandsabzeichen() {
		return verbandsabzeichen;
	}
	public void setVerbandsabzeichen(Collection<TeilnehmerVerbandsabzeichen> verbandsAbzeichen) {
		this.verbandsabzeichen = verbandsAbzeichen;
	}
	public Collection<Familie> getHauptfamilien() 
	{
		return hauptfamilien;
	}
	public void setHauptfamilien(Collection<Familie> familien) 
	{
		this.hauptfamilien = familien;
	}
	public Collection<Familie> getFamilien() 
	{
		return familien;
	}
	public void setFamilien(Collection<Familie> familien) 
	{
		this.familien = familien;
	}
	public Collection<Gruppe> getGruppen() {
		return gruppen;
	}
	public void setGruppen(Collection<Gruppe> gruppen) {
		this.gruppen = gruppen;
	}
	/**
	 * A null class is treated like NONE; otherwise the grade is appended, e.g. a class X with
	 * grade 50 yields "X (GdB 50v.H.)".
	 */
	public String getBehinderungsString(){
		if( TBehinderungsKlasse == null || TBehinderungsKlasse == BehinderungsKlasse.NONE )
			return BehinderungsKlasse.NONE.toString();
		else
			return TBehinderungsKlasse.toString() + " (GdB " + TGradDerBehinderung + "v.H.)";
	}
	public String toString() {
		return TName + ", " + TVorname;
	}
	@Override
	public boolean equals(Object o) 
	{
		// Matches when both keys are set and equal, or when this side's first name, last name and
		// birth date are all non-null and equal to the other's; && binds tighter than ||, so the
		// name and date checks form one alternative.
		if( o instanceof Teilnehmer)
		{
			Teilnehmer t = (Teilnehmer) o;
			if(	(this.TNr != null && t.TNr != null && this.TNr.intValue() == t.getTNr()) || 
				this.getTVorname() != null && this.getTVorname().equals(t.getTVorname()) && 
				this.getTName() != null && this.getTName().equals(t.getTName()) &&
				this.getTGebDat() != null && this.getTGebDat().equals(t.getTGebDat()))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Year difference only: born on 31 Dec 1990 with Data.AKT_JAHR 2000 gives 10, whatever the
	 * birthday. A missing birth date gives 0.
	 */
	public int getRechenalter() 
	{
		if( TGebDat == null )
			return 0;
		
		GregorianCalendar cGebDat = new GregorianCalendar();
		cGebDat.setTime(TGebDat);
		
		return Data.AKT_JAHR - cGebDat.get(GregorianCalendar.YEAR);
	}
	
	/**
	 * Same year difference against a given year, so born 2005 and jahr 2020 gives 15.
	 */
	public int getRechenalterImJahr(int jahr)
	{
		if( TGebDat == null )
			return 0;
		
		GregorianCalendar cGebDat = new GregorianCalendar();
		cGebDat.setTime(TGebDat);
		
		return jahr - cGebDat.get(GregorianCalendar.YEAR);
	}
	
	/**
	 * Returns an empty string rather than "0" when no birth date is stored.
	 */
	public String getStrRechenalter()
	{
		if( TGebDat == null )
			return "";
		
		return Integer.toString(getRechenalter());
	}
	
	/**
	 * Runs in its own session. The first query looks for a passed AbsolvierteDisziplin of group
	 * dgnr in that year; a hit commits, closes and returns early. Otherwise a
	 * TeilnehmerVerbandsabzeichen entry for the same group and year also counts as achieved.
	 */
	public boolean gruppeGeschafft( int dgnr, int jahr )
	{
		Session session = HibernateUtil.getSessionFactory().openSession();
		session.beginTransaction();
		Query q = session.createQuery("FROM AbsolvierteDisziplin "
									  + "WHERE ADGeschafft=:geschafft AND disziplin.disziplinengruppe.DGNr=:dgnr AND jahr=:Jahr AND TNr=:tnr" );
		q.setParameter("geschafft", true );
		q.setParameter("dgnr", dgnr );
		q.setParameter("Jahr", jahr );
		q.setParameter("tnr", this.getTNr() );
		List l = q.list();

		if( l.size() > 0 )
		{
			session.getTransaction().commit();
			session.close();
			return true;
		}
		
		q = session.createQuery("FROM TeilnehmerVerbandsabzeichen WHERE TNr=:tnr AND DGNr=:dgnr AND Jahr=:jahr");
		q.setParameter("dgnr", dgnr );
		q.setParameter("jahr", jahr );
		q.setParameter("tnr", this.getTNr() );
		
		l = q.list();
		session.getTransaction().commit();
		session.close();
		
		if( l.size() > 0 )
			return true;
		
		return false;
	}
	
	/**
	 * The same two checks in the caller's session; it neither begins nor commits a transaction.
	 */
	public boolean gruppeGeschafft( Session s, int dgnr, int jahr )
	{
		Query q = s.createQuery("FROM AbsolvierteDisziplin "
				  				  + "WHERE ADGeschafft=:geschafft AND disziplin.disziplinengruppe.DGNr=:dgnr AND jahr=:Jahr AND TNr=:tnr" );
		q.setParameter("geschafft", true );
		q.setParameter("dgnr", dgnr );
		q.setParameter("Jahr", jahr );
		q.setParameter("tnr", this.getTNr() );
		
		if( q.list().size() > 0 )
			return true;
		
		q = s.createQuery("FROM TeilnehmerVerbandsabzeichen WHERE TNr=:tnr AND DGNr=:dgnr AND Jahr=:jahr");
		q.setParameter("dgnr", dgnr );
		q.setParameter("jahr", jahr );
		q.setParameter("tnr", this.getTNr() );
		
		if( q.list().size() > 0 )
			return true;
		
		return false;
	}
	
	/**
	 * Creates and saves one AbsolvierteDisziplin per discipline for which a matching Punkte row
	 * exists, and returns the ones that were saved. A non-null ds must hold at least four non-null
	 * lists, because the loop reads indices 0 to 3.
	 */
	@SuppressWarnings("unchecked")
	public List<AbsolvierteDisziplin> disziplinenErstellen( Session s, ArrayList[] ds, int jahr )
	{
		List<AbsolvierteDisziplin> list = new LinkedList<>();
		
		// Disziplinen laden
		// Wenn nur einzelne Disziplinen zu erstellen sind, dann kann man diese direkt übergeben,
		// sonst werden die Disziplinen der Gruppen 1 bis 4 geladen
		if( ds == null )
		{
			// Without explicit disciplines, groups 1 to 4 are loaded, one list per group, in that
			// order.
			ds = new ArrayList[4];
			ds[0] = new ArrayList<Disziplin>();
			ds[0].addAll(DisziplinengruppenManager.get(s, 1).getDisziplinen());

			ds[1] = new ArrayList<Disziplin>();
			ds[1].addAll(DisziplinengruppenManager.get(s, 2).getDisziplinen());

			ds[2] = new ArrayList<Disziplin>();
			ds[2].addAll(DisziplinengruppenManager.get(s, 3).getDisziplinen());

			ds[3] = new ArrayList<Disziplin>();
			ds[3].addAll(DisziplinengruppenManager.get(s, 4).getDisziplinen());
		}
		
		// Disziplinen generieren
		for( int i=0;i<=3;i++ )
		{
			for(Object o:ds[i]) 
			{
				Disziplin d = (Disziplin) o;
				// PruefungPunkte zu der Disziplin finden
				Criteria c = s.createCriteria(Punkte.class);
				c.setFetchMode("disziplin", FetchMode.JOIN);
				// Age bounds are inclusive, so age 15 matches a row with Alter_Von 14 and
				// Alter_Bis 15. uniqueResult makes Hibernate throw if more than one row matches
				// the discipline, age, sex and class.
				Punkte p = (Punkte)s.createCriteria(Punkte.class)
						.add( Restrictions.eq("disziplin.DNr", d.getDNr()))
						.add( Restrictions.le("Alter_Von", this.getRechenalterImJahr(jahr) ) )
						.add( Restrictions.ge("Alter_Bis", this.getRechenalterImJahr(jahr) ) )
						.add( Restrictions.eq("Geschl", this.getTGeschl() ) )
						.add( Restrictions.eq("BehinderungsKlasse", this.getTBehinderungsKlasse() ) )
						.uniqueResult();

				// Wenn eine Disziplin gefunden wurde wird sie eingetragen
				if( p != null)
				{
					// AbsolvierteDisziplin anlegen
					AbsolvierteDisziplin ad = new AbsolvierteDisziplin();
					// Target values and the extra text are copied from the matched Punkte row.
					ad.setDisziplin(d);
					ad.setADZusatz(p.getZusatz());
					ad.setJahr(jahr);
					ad.setSollwert1(p.getSollwert1());
					ad.setSollwert2(p.getSollwert2());
					ad.setSollwert3(p.getSollwert3());
					ad.setTeilnehmer(this);
					
					// Makes this participant persistent in s before the record that references it
					// is saved.
					s.update(this);
					
					// Records the collection already holds, judged by AbsolvierteDisziplin.equals,
					// are neither saved nor returned.
					if( !absolvierteDisziplinen.contains(ad) )
					{
						// AbsolvierteDisziplin einfügen
						s.saveOrUpdate(ad);

						list.add(ad);
						
						// Anzahl der Zwischenergebnisse je Disziplin
						int adzeCount = 0;
						// Sets the number of intermediate-result slots by discipline number: 22
						// and 57 get 4, 44 gets 2, 24 gets 1, and any other gets none.
						switch( p.getDisziplin().getDNr() )
						{
							case 22:
							case 57:
								adzeCount = 4;
								break;
							case 44:
								adzeCount = 2;
								break;
							case 24:
								adzeCount = 1;
								break;
						}// end switch
						
						// Slots get Reihenfolge 0 up to count minus 1, and each one is saved
						// individually.
						for( int z=0;z<adzeCount;z++ )
						{
							ADZwischenErgebnis adze = new ADZwischenErgebnis();
							adze.setReihenfolge(z);
							adze.setAbsolvierteDisziplin(ad);
							if( !ad.getZwischenErgebnisse().contains(adze) )
								ad.getZwischenErgebnisse().add(adze);
							s.save(adze);
						}// end for
					} // end if
				} // end if
			} // end for
		} // end for
		
		return list;
	} // end disziplinenErstellen
	
	/**
	 * The subquery finds the newest PruefJahr among this participant's exams whose type is not 4,
	 * capped at maxJahr unless that is -1. The outer query takes that year's exams, either of any
	 * type but 4 or of pArt's type. With exams in 2018 (type 1) and 2020 (type 2) and maxJahr
	 * 2019, the year is 2018, and asking for type 2 then returns null. When several rows match,
	 * the first is returned.
	 */
	public Pruefung getLetztePruefung( PruefArt pArt, int maxJahr )
	{
		Session s = HibernateUtil.getSessionFactory().openSession();
		Pruefung last;
		try
		{
		s.beginTransaction();
		
		Query q;
		if( pArt == null )
		{
			q = s.createQuery("FROM Pruefung WHERE teilnehmer.TNr=:tnr AND "
					  		+ "PruefJahr=(SELECT max(PruefJahr) FROM Pruefung WHERE teilnehmer.TNr=:tnr AND pruefArt.PruefArtNr<>4"
			  					+ (maxJahr != -1 ? " AND PruefJahr<=" +maxJahr : "") +") AND pruefArt.PruefArtNr<>4");
		}
		else
		{
			q = s.createQuery("FROM Pruefung WHERE teilnehmer.TNr=:tnr AND "
						+ "PruefJahr=(SELECT max(PruefJahr) FROM Pruefung WHERE teilnehmer.TNr=:tnr AND pruefArt.PruefArtNr<>4"
				  				+ (maxJahr != -1 ? " AND PruefJahr<=" +maxJahr : "") +") AND pruefArt.PruefArtNr=:panr");
			q.setParameter("panr", pArt.getPruefArtNr() );
		}
		q.setParameter("tnr", this.getTNr() );
		List l = q.list();
		
		if( l.size() > 0 )
			last = (Pruefung) l.get(0);
		else
			last = null;
		s.getTransaction().commit();
		}
		finally
		{
			// Rolls back when commit was not reached, e.g. after an exception; the session is
			// closed on every path.
			if( s.getTransaction().isActive() )
				s.getTransaction().rollback();
			s.close();
		}
		
		return last;
	}
	
	public Pruefung getLetztePruefung( int maxJahr )
	{
		return this.getLetztePruefung(null, maxJahr);
	}
	
	/**
	 * Compares field by field: strings treat null and empty as equal, and birth dates match on
	 * calendar year, month and day in the default time zone, so time of day is ignored. If either
	 * date is null, both must be. TNr, order flags and collections are not compared, and a null
	 * argument gives false.
	 */
	public boolean equalsPrecisely( Teilnehmer t )
	{
		if( t == null )
			return false;
		
		boolean erg = true;
		
		if( this.TName != null && !this.TName.isEmpty() )
			erg = erg && this.TName.equals(t.TName);
		else
			erg = erg && ( t.TName == null || t.TName.isEmpty() );
		
		if( this.TVorname != null && !this.TVorname.isEmpty() )
			erg = erg && this.TVorname.equals(t.TVorname);
		else
			erg = erg && ( t.TVorname == null || t.TVorname.isEmpty() );
		
		erg = erg && this.TPlz == t.TPlz;
		
		if( this.TStrasse != null && !this.TStrasse.isEmpty() )
			erg = erg && this.TStrasse.equals(t.TStrasse);
		else
			erg = erg && ( t.TStrasse == null || t.TStrasse.isEmpty() );
		
		if( this.TOrt != null && !this.TOrt.isEmpty() )
			erg = erg && this.TOrt.equals(t.TOrt);
		else
			erg = erg && ( t.TOrt == null || t.TOrt.isEmpty() );
		
		if( this.TGebDat == null || t.TGebDat == null )
			erg = erg && t.TGebDat == this.TGebDat;
		else
		{
			Calendar c1 = GregorianCalendar.getInstance();
			c1.setTime(this.TGebDat);
			Calendar c2 = GregorianCalendar.getInstance();
			c2.setTime(t.TGebDat);
			erg = erg && c1.get(Calendar.YEAR) == c2.get(Calendar.YEAR) && 
						 c1.get(Calendar.MONTH) == c2.get(Calendar.MONTH) &&
						 c1.get(Calendar.DAY_OF_MONTH) == c2.get(Calendar.DAY_OF_MONTH);
		}
		erg = erg && this.TGeschl == t.TGeschl;
		
		if( this.TTel != null && !this.TTel.isEmpty() )
			erg = erg && this.TTel.equals(t.TTel);
		else
			erg = erg && ( t.TTel == null || t.TTel.isEmpty() );
		
		erg = erg && this.TAktiv == t.TAktiv;
		erg = erg && this.TBehinderungsKlasse == t.TBehinderungsKlasse;
		erg = erg && this.TGradDerBehinderung == t.TGradDerBehinderung;

		if( this.TMemo != null && !this.TMemo.isEmpty() )
			erg = erg && this.TMemo.equals(t.TMemo);
		else
			erg = erg && ( t.TMemo == null || t.TMemo.isEmpty() );
		
		if( this.TEmail != null && !this.TEmail.isEmpty() )
			erg = erg && this.TEmail.equals(t.TEmail);
		else
			erg = erg && ( t.TEmail == null || t.TEmail.isEmpty() );
		
		if( this.TSelektion != null && !this.TSelektion.isEmpty() )
			erg = erg && this.TSelektion.equals(t.TSelektion);
		else
			erg = erg && ( t.TSelektion == null || t.TSelektion.isEmpty() );
		
		if( this.TMitgliedsNr != null && !this.TMitgliedsNr.isEmpty() )
			erg = erg && this.TMitgliedsNr.equals(t.TMitgliedsNr);
		else
			erg = erg && ( t.TMitgliedsNr == null || t.TMitgliedsNr.isEmpty() );
		
		return erg;
	}
}
