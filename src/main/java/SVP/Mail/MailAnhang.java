/*
 * Contract for mail attachments whose file name, size and content may differ per participant, plus
 * a listener for the bytes read while the content is streamed.
 */
package SVP.Mail;

import SVP.Datenquelle.Teilnehmer;

import javax.activation.DataSource;

public interface MailAnhang {

    public interface InputListener{
        
        public void onBytesRead(int bytesRead);
        
    }
    
    public String getDisplayString(Teilnehmer t);
    
    public long getSize(Teilnehmer t);

    public DataSource getDataSource(Teilnehmer t);   
    
    public void addInputListener(InputListener l);
    
}
