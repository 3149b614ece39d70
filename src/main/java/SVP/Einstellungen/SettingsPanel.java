package SVP.Einstellungen;

import java.awt.Window;

import javax.swing.JPanel;

/**
 * Base for pages in the settings tree. Read and save default to doing nothing, so pages without
 * stored values need not override them.
 */
public abstract class SettingsPanel
	extends JPanel
{
	private static final long serialVersionUID = 1L;
	
	protected Window parent;

	public void readInformation(){}
	public void saveInformation(){}
	
	/**
	 * Diese Methode prüft, ob das Panel geschlossen werden darf.
	 * @return true, wenn geschlossen werden darf. 
	 */
	public boolean isClosable()
	{
		return true;
	}
	
	public void componentResized(){}
	
	public void setParent(Window w)
	{
		this.parent = w;
	}
}
