/*
 * Builds one shared JavaHelp HelpSet from jhelpset.hs together with its HelpBroker, then attaches
 * help topic ids to components through the help key or a button. setup() must have succeeded
 * before either register method is used, because both call the static helpBroker.
 */
package SVP.JavaHelp;

import java.awt.Component;
import java.net.URL;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.help.HelpSetException;

public abstract class HelpUtil {

	private static HelpSet helpSet = null;
	private static HelpBroker helpBroker = null;
	
	/**
	 * Once this is true, later setup() calls do nothing, so the HelpSet is created only once.
	 */
	private static boolean setup = false;

	public static void setup() throws HelpSetException {
			
		if (!setup) {
			// Find the HelpSet file and create the HelpSet object
			URL hsURL=null;
			hsURL = HelpSet.findHelpSet(null, "jhelpset.hs");
			
			helpSet = new HelpSet(null, hsURL);
			helpBroker = helpSet.createHelpBroker();
			setup = true;
		}
	}

	/**
	 * Calling this before setup() fails with a NullPointerException, because helpBroker is still
	 * null.
	 */
	public static void registerHelpKey(Component comp, String id) {	
			helpBroker.enableHelpKey(comp, id, helpSet);
	}
	
	public static void enableHelpOnButton(Component comp, String id) {
			helpBroker.enableHelpOnButton(comp, id, helpSet);
	}

}
