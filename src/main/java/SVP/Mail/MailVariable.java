/*
 * Defines placeholders written as %name% in mail text, each with a hint text. getData collects a
 * participant's first name, last name and the current date, and insertData replaces every
 * placeholder in a message with those values.
 */
package SVP.Mail;

import SVP.Datenquelle.Teilnehmer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public enum MailVariable {

    VORNAME("vorname", "Der Vorname des Empfängers"),
    NACHNAME("nachname", "Der Nachname des Empfängers"),
    HEUTE("heute", "Das aktuelle Datum");
    
    /**
     * Short date style of the default locale, used to format the current date for HEUTE.
     */
    private static final DateFormat sdf = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT);
    
    private String pattern;
    private String hint;
    
    MailVariable(String pattern, String hint){
        // Example: "vorname" becomes the pattern "%vorname%".
        this.pattern = "%" + pattern + "%";
        this.hint = hint;
    }
    
    public String getPattern(){
        return this.pattern;
    }
    
    public String getHint(){
        return this.hint;
    }
    
    @Override
    public String toString(){
        return this.pattern;
    }
    
    /**
     * Example: "Hallo %vorname%" with VORNAME mapped to "Anna" gives "Hallo Anna". Placeholders
     * that have no key in params stay in the text unchanged.
     */
    public static String insertData(Map<MailVariable, String> params, String message){
        for(MailVariable mv : params.keySet()){
            // replace replaces every occurrence and takes the pattern and the value literally;
            // a missing value is inserted as empty text.
            String value = params.get(mv);
            message = message.replace(mv.getPattern(), value == null ? "" : value);
        }
        return message;
    }
    
    /**
     * The date is taken at call time, so HEUTE reflects the day on which the data is built, not
     * the day the mail is sent.
     */
    public static Map<MailVariable, String> getData(Teilnehmer t){
        Map<MailVariable, String> data = new HashMap<MailVariable, String>();
        
        data.put(VORNAME, t.getTVorname());
        data.put(NACHNAME, t.getTName());
        data.put(HEUTE, sdf.format(new Date()));
        
        return data;
    }
    
}
