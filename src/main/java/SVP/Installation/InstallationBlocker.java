/*
 * Carries the installation outcome: whether the user cancelled and which file to import, null
 * meaning none.
 */
package SVP.Installation;

import java.io.File;

/**
 * 
 * @category Installation
 *
 */
public class InstallationBlocker {
	
	private boolean exit;
	private File file;
	
	public InstallationBlocker() {
		exit = false;
		file = null;
	}
	
	public void setExit(boolean e) {
		exit = e;
	}
	public boolean getExit() {
		return exit;
	}

	public void setDataFile(File f) {
		file = f;
	}
	public File getDataFile() {
		return file;
	}
}
