/*
 * JPA entity for one row of a scoring table, identified together by discipline, age range, sex and
 * disability class and carrying three optional target values. The class has no separate id type;
 * its five @Id fields form the composite key, and the entity itself is used as the identifier
 * object, which is why it implements Serializable.
 */
package SVP.Datenquelle;

import java.io.Serializable;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;

@Entity
public class Punkte implements Serializable{
	private static final long serialVersionUID = 1L;
	
	@Id
	@ManyToOne
	@JoinColumn(name="DNr")
	private Disziplin disziplin;
	@Id
	private int Alter_Von;
	@Id
	private int Alter_Bis;
	@Id
	private char Geschl;
	@Id
	@Enumerated(EnumType.STRING) 
	private BehinderungsKlasse BehinderungsKlasse;
	
	private String Zusatz;		
	/**
	 * Boxed Double so each target value can be null in the table.
	 */
	private Double sollwert1;
	private Double sollwert2;
	private Double sollwert3;

	public Disziplin getDisziplin() {
		return disziplin;
	}
	public void setDisziplin(Disziplin disziplin) {
		this.disziplin = disziplin;
	}
	public int getAlter_Von() {
		return Alter_Von;
	}
	public void setAlter_Von(int alter_Von) {
		Alter_Von = alter_Von;
	}
	public int getAlter_Bis() {
		return Alter_Bis;
	}
	public void setAlter_Bis(int alter_Bis) {
		Alter_Bis = alter_Bis;
	}
	public char getGeschl() {
		return Geschl;
	}
	public void setGeschl(char geschl) {
		Geschl = geschl;
	}
	public BehinderungsKlasse getBehinderungsKlasse() {
		return BehinderungsKlasse;
	}
	public void setBehinderungsKlasse(BehinderungsKlasse behinderungsKlasse) {
		BehinderungsKlasse = behinderungsKlasse;
	}
	public String getZusatz() {
		return Zusatz;
	}
	public void setZusatz(String zusatz) {
		Zusatz = zusatz;
	}
	public Double getSollwert1() {
		return sollwert1;
	}
	public void setSollwert1(Double sollwert1) {
		this.sollwert1 = sollwert1;
	}
	public Double getSollwert2() {
		return sollwert2;
	}
	public void setSollwert2(Double sollwert2) {
		this.sollwert2 = sollwert2;
	}
	public Double getSollwert3() {
		return sollwert3;
	}
	public void setSollwert3(Double sollwert3) {
		this.sollwert3 = sollwert3;
	}
	
	
}
