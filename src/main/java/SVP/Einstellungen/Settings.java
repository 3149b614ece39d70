/*
 * Defines the settings tree. Each constant pairs a display name with one panel instance, and Root
 * lists the other fourteen constants as its children, so the enum serves directly as TreeNode.
 * Every panel is built when the enum is first initialized and is then reused.
 */
package SVP.Einstellungen;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.tree.TreeNode;

public enum Settings
	implements TreeNode
{
	Lizenzdaten("Lizenzdaten", new PanelLizenz(), null),
	Standardwerte("Standardwerte", new PanelStandardwerte(), null),
	Gebuehren("Gebühren", new PanelGebuehren(), null),
	Gruppen("Teilnehmer-Gruppen", new PanelGruppen(), null),
	Familien("Familien", new PanelFamilien(), null),
	Verwaltung("Verwaltung", new PanelVerwaltung(), null),
	Datensicherung("Datensicherung", new PanelDatensicherung(), null),
	DruckOptionen("Druck-Optionen", new PanelDruckOptionen(), null),
	Pruefer("Prüfer", new PanelPruefer(), null),
	MiniSpA("Mini-Sportabzeichen", new PanelMiniSpA(), null),
	
	Update("Update", new PanelUpdate(), null),
	Datenquelle("Datenquelle", new PanelDatenquelle(), null),
	Mail("Mail", new PanelMail(), null),
	Datenschutz("Datenschutz", new PanelDatenschutz(), null),
	
	
	/**
	 * Root must stay declared after the constants it lists. Enum constants are initialized in
	 * declaration order, so an earlier reference would be null.
	 */
	Root("Einstellungen", new PanelEinstellungen(),
			new Settings[]{
			Lizenzdaten,
			Standardwerte,
			Gebuehren,
			Gruppen,
			Familien,
			Verwaltung,
			Datensicherung,
			DruckOptionen,
			Pruefer,
			MiniSpA,
			Update,
			Datenquelle,
			Mail,
			Datenschutz});
	
	private String name;
	private SettingsPanel panel;
	private ArrayList<Settings> subSettings;
	
	private Settings(String name, SettingsPanel panel, Settings[] subSettings)
	{
		this.name = name;
		this.panel = panel;
		// The list is always created, so constants without children get an empty list rather than
		// null.
		this.subSettings = new ArrayList<>();
		
		if(subSettings != null)
		{
			for(Settings s : subSettings)
			{
				this.subSettings.add(s);
			}
		}
	}
	
	public String getName()
	{
		return name;
	}
	
	public SettingsPanel getPanel()
	{
		return panel;
	}
	
	public ArrayList<Settings> getSubSettings()
	{
		return subSettings;
	}
	
	/**
	 * The display name is returned, which is what a default tree renderer shows for each node.
	 */
	public String toString()
	{
		return name;
	}
	
	public Enumeration<Settings> children()
	{
		return null;
	}
	
	public boolean getAllowsChildren()
	{
		return true;
	}
	
	/**
	 * Out-of-range indexes return null instead of throwing.
	 */
	public TreeNode getChildAt(int childIndex)
	{
		if(subSettings != null && childIndex >= 0 && childIndex < subSettings.size())
			return subSettings.get(childIndex);
		return null;
	}
	
	public int getChildCount()
	{
		return subSettings == null? 0 : this.subSettings.size();
	}
	
	public int getIndex(TreeNode node)
	{
		return subSettings == null? -1 : subSettings.indexOf(node);
	}
	
	public TreeNode getParent()
	{
		return null;
	}
	
	public boolean isLeaf()
	{
		// Only Root has children, so every other constant is a leaf.
		return subSettings == null || subSettings.size() == 0;
	}
}
