/*
 * Holds a shared array of four lower-case German attachment-related keywords for use by other mail
 * code.
 */
package SVP.Mail;

public class MailConstants {
    
    public static final String[] ANHANG_KEYWORDS = {"anhang", "anbei", "angehängt", "anhängen"};
    
}
